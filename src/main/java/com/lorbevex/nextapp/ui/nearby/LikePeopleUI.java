/*
 * Shows the users the person has liked, read from LikeStore, in a list with an empty-state view
 * when there are none. A long press opens a confirm dialog whose DeleteConfirmListener carries the
 * row position. A right-hand button gets a ClearClickListener. removeLike and updateEmptyView are
 * the shared steps that keep the store, the list and the visible views in step.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.NearbyPeopleAdapter;
import com.lorbevex.nextapp.model.UserInfo2;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.fragment.MyDialogFragment;
import com.lorbevex.nextapp.util.LikeStore;

import java.util.ArrayList;
import java.util.List;

public class LikePeopleUI extends BaseFragmentActivity implements AdapterView.OnItemLongClickListener {

	private TextView clearButton = null;
	
	private ListView listView = null;
	private RelativeLayout emptyLayout;
	private ImageView emptyIcon;
	private TextView emptyText;
	
	ArrayList<UserInfo2> likes = new ArrayList<UserInfo2>();
	NearbyPeopleAdapter adapter;
	
	/**
	 * location is a row position from the long-pressed item; it must be valid in likes or get
	 * throws.
	 */
	final void removeLike(int location) {
		UserInfo2 user = (UserInfo2) likes.get(location);
		// A failure to remove from the store is only logged; the row is still removed from the
		// screen, so list and store can then differ until reload.
		try {
			LikeStore.removeUser(user.getUid());
		} catch (Exception e) {
			e.printStackTrace();
		}
		likes.remove(location);
		adapter.notifyDataSetChanged();
		updateEmptyView();
	}
	
	final void updateEmptyView() {
		// Whenever likes is empty the list is hidden and the empty icon and text are shown
		// instead; otherwise the reverse.
		if (likes==null || likes.size()==0) {
			emptyLayout.setVisibility(View.VISIBLE);
			emptyIcon.setImageResource(R.drawable.empty_like);
			emptyText.setText(R.string.empty_like);
			listView.setVisibility(View.GONE);
		} else {
			emptyLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.left_meun_layout);
	}

	@Override
	protected void initViews() {
		emptyLayout = (RelativeLayout)findViewById(R.id.empty_like_rela);
		emptyIcon = (ImageView)findViewById(R.id.empty_like_icon);
		emptyText = (TextView)findViewById(R.id.empty_text);
		TextView titleTextView = (TextView) findViewById(R.id.app_title);
		titleTextView.setText(R.string.title_like_list);
		clearButton = (TextView) findViewById(R.id.app_btn_right);
		clearButton.setText(R.string.clear);
		clearButton.setVisibility(View.VISIBLE);
		listView = (ListView) findViewById(R.id.like_list);
		emptyLayout = (RelativeLayout)findViewById(R.id.empty_like_rela);
	}

	@Override
	protected void initListeners() {
		clearButton.setOnClickListener(new ClearClickListener(LikePeopleUI.this));
		listView.setOnItemLongClickListener(this);
		listView.setOnItemClickListener(new LikePeopleItemClickListener(LikePeopleUI.this));
	}

	@Override
	protected void initData() {
		// Both Exception and Error from loading are caught and logged, so a load failure leaves
		// likes empty and shows the empty view rather than stopping the screen.
		try {
			List list = LikeStore.load();
			likes.addAll(list);
		} catch (Exception e1) {
			e1.printStackTrace();
		} catch (Error error) {
			error.printStackTrace();
		}
		for (int i=0; i<likes.size(); i++) {
			UserInfo2 info = (UserInfo2) likes.get(i);
		}
		adapter = new NearbyPeopleAdapter(LikePeopleUI.this, likes);
		updateEmptyView();
		listView.setAdapter(adapter);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
			long id) {
		// Returning true consumes the long press, so the item click listener does not also fire
		// for it.
		MyDialogFragment mdf = new MyDialogFragment(3 , null, R.array.delete_like_array);
		mdf.setListener(new DeleteConfirmListener(LikePeopleUI.this, position));
		FragmentManager fm = LikePeopleUI.this.getSupportFragmentManager();
		mdf.show(fm, "mdf");
		return true;
	}
	
}
