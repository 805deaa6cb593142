/*
 * Handles a tap on a chat message's dating action. It builds three UserInfo records, for left,
 * right and center, from the message and the signed-in user, then opens a screen chosen by the
 * message type. Types 100 and 102 open a dating card through AppUtils. Type 101 fills the shared
 * DatingUtils singleton and starts the help-dating activity. Any other type shows a dialog whose
 * choice ActionChoiceListener handles. The message direction decides who sits on the left and who
 * on the right.
 */
package com.lorbevex.nextapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.custom.AudioDialogView;
import com.lorbevex.nextapp.model.ChatMessage;
import com.lorbevex.nextapp.model.UserInfo;
import com.lorbevex.nextapp.ui.dating.HelpDatingLauncherUI;
import com.lorbevex.nextapp.ui.share.DatingUtils;
import com.lorbevex.nextapp.util.AppUtils;

class ContactActionClickListener implements View.OnClickListener
{
	final ChatMessageAdapter			owner;

	private final ChatMessage	contact;

	ContactActionClickListener( ChatMessageAdapter owner, ChatMessage contact )
	{
		this.owner = owner;
		this.contact = contact;
	}

	@Override
	public void onClick( View v )
	{
		final UserInfo left = new UserInfo();
		final UserInfo right = new UserInfo();
		final UserInfo center = new UserInfo();
		// Maps gender 0 to 0, gender 1 to 1 and any other value to 2; only type 100 passes this
		// code on, while type 102 always passes 2.
		int userSex = contact.getGender() == 0 ? 0 : contact.getGender() == 1 ? 1 : 2;
		switch ( contact.getType() )
		{
		// Type 100 makes the message's own user the center. With direction 0 the signed-in user is
		// left and the from-user right; otherwise the two swap.
		case 100:
		{
			center.setNickname( contact.getUserName() );
			center.setUid( contact.getUid() );
			center.setAvatar( contact.getAvatarUrl() );
			// Appending an empty string turns the age value into text.
			center.setAge( contact.getCreateAge() + "" );

			if ( contact.getDirection() == 0 )
			{
				left.setNickname( NextApplication.currentUser.getNickname() );
				left.setUid( NextApplication.currentUser.getUid() );
				left.setAvatar( NextApplication.currentUser.getAvatar() );
				left.setAge( NextApplication.currentUser.getAge() );

				right.setNickname( contact.getFromNickname() );
				right.setUid( contact.getFromUid() );
				right.setAvatar( contact.getFromAvatarUrl() );
				right.setAge( contact.getFromAge() );
			}
			else
			{
				right.setNickname( NextApplication.currentUser.getNickname() );
				right.setUid( NextApplication.currentUser.getUid() );
				right.setAvatar( NextApplication.currentUser.getAvatar() );
				right.setAge( NextApplication.currentUser.getAge() );

				left.setNickname( contact.getFromNickname() );
				left.setUid( contact.getFromUid() );
				left.setAvatar( contact.getFromAvatarUrl() );
				left.setAge( contact.getFromAge() );
			}
			// Unlike type 102, this call passes the mapped gender code and true as the final
			// argument.
			AppUtils.openDatingCard( owner.context, left, right, center, contact.getInviteId(), contact.getDirection(), userSex, contact.getSceneType(), true );
			break;
		}
		// Type 101 makes the signed-in user the center. Direction 0 puts the message's user left
		// and the from-user right; otherwise they swap.
		case 101:
		{
			center.setNickname( NextApplication.currentUser.getNickname() );
			center.setUid( NextApplication.currentUser.getUid() );
			center.setAvatar( NextApplication.currentUser.getAvatar() );
			center.setAge( NextApplication.currentUser.getAge() );
			if ( contact.getDirection() == 0 )
			{
				left.setNickname( contact.getUserName() );
				left.setUid( contact.getUid() );
				left.setAvatar( contact.getAvatarUrl() );
				left.setAge( contact.getCreateAge() + "" );

				right.setNickname( contact.getFromNickname() );
				right.setUid( contact.getFromUid() );
				right.setAvatar( contact.getFromAvatarUrl() );
				right.setAge( contact.getFromAge() );
			}
			else
			{
				left.setNickname( contact.getFromNickname() );
				left.setUid( contact.getFromUid() );
				left.setAvatar( contact.getFromAvatarUrl() );
				left.setAge( contact.getFromAge() );

				right.setNickname( contact.getUserName() );
				right.setUid( contact.getUid() );
				right.setAvatar( contact.getAvatarUrl() );
				right.setAge( contact.getCreateAge() + "" );
			}
			// The right-hand person is copied field by field into a UserInfo2 and stored in the
			// DatingUtils singleton. The left-hand person's id, avatar and nickname are stored
			// there too, and its age goes to setGuestType. All of this is set before the
			// help-dating screen is started.
			com.lorbevex.nextapp.model.UserInfo2 user = new com.lorbevex.nextapp.model.UserInfo2();
			user.setUid(right.getUid());
			user.setNickname(right.getNickname());
			user.setAge(right.getAge());
			user.setAvatar(right.getAvatar());
			DatingUtils.getInstance().setUser(user);
			DatingUtils.getInstance().setDatingWithMe(false);
			DatingUtils.getInstance().setFriendId(left.getUid());
			DatingUtils.getInstance().setMainTitleAndContact(left.getAvatar(), left.getNickname());
			DatingUtils.getInstance().setGuestType(left.getAge());
			// Both calls need an Activity context, and the second one casts the adapter's context
			// to Activity.
			owner.context.startActivity( new Intent( owner.context, HelpDatingLauncherUI.class ) );
			AppUtils.applyTransition((Activity)owner.context, false);
			break;
		}
		// Type 102 fills the records exactly as type 101 does, but it opens the dating card with a
		// fixed gender code of 2 and false as the final argument.
		case 102:
		{
			center.setNickname( NextApplication.currentUser.getNickname() );
			center.setUid( NextApplication.currentUser.getUid() );
			center.setAvatar( NextApplication.currentUser.getAvatar() );
			center.setAge( NextApplication.currentUser.getAge() );

			if ( contact.getDirection() == 0 )
			{
				left.setNickname( contact.getUserName() );
				left.setUid( contact.getUid() );
				left.setAvatar( contact.getAvatarUrl() );
				left.setAge( contact.getCreateAge() + "" );

				right.setNickname( contact.getFromNickname() );
				right.setUid( contact.getFromUid() );
				right.setAvatar( contact.getFromAvatarUrl() );
				right.setAge( contact.getFromAge() );
			}
			else
			{

				right.setNickname( contact.getUserName() );
				right.setUid( contact.getUid() );
				right.setAvatar( contact.getAvatarUrl() );
				right.setAge( contact.getCreateAge() + "" );

				left.setNickname( contact.getFromNickname() );
				left.setUid( contact.getFromUid() );
				left.setAvatar( contact.getFromAvatarUrl() );
				left.setAge( contact.getFromAge() );
			}
			AppUtils.openDatingCard( owner.context, left, right, center, contact.getInviteId(), contact.getDirection(), 2, contact.getSceneType(), false );
			break;
		}
		// Any other type shows a dialog for the message. The chosen item comes back to
		// ActionChoiceListener, which asks the owning adapter to send the invite status or open
		// help dating.
		default:
			AudioDialogView.showDatingCard( owner.context, contact.getType(), contact, new ActionChoiceListener( this, contact ) );
			break;
		}
	}
}
