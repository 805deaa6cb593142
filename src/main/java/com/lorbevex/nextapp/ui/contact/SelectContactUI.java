package com.lorbevex.nextapp.ui.contact;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.CityAdapter;
import com.lorbevex.nextapp.adapter.InviteContactAdapter;
import com.lorbevex.nextapp.model.GroupInfo;
import com.lorbevex.nextapp.model.LocatedUser;
import com.lorbevex.nextapp.model.UserInfo;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks friends from the contact list, sorted by the pinyin of their names, with a search box.
 * Extras in: "cantSelectList" (uids left out of the list), "isMultipleChoice", "hasSelectList"
 * (users already chosen, kept in the result and shown in the avatar row). Single choice returns the
 * tapped friend at once; multiple choice shows the chosen avatars in a row and returns them on
 * confirm. The result is RESULT_OK with "selectList", an ArrayList of UserInfo.
 */
public class SelectContactUI extends BaseFragmentActivity implements View.OnClickListener {

    CityAdapter contactAdapter;
    InviteContactAdapter resultAdapter;
    List<LocatedUser> locatedUsers = new ArrayList<LocatedUser>();
    List<GroupInfo> groupList = new ArrayList<GroupInfo>();
    List<String> selectedIds;
    ArrayList<UserInfo> selectedContacts = new ArrayList<UserInfo>();
    /** The users passed in "hasSelectList"; null when none were passed. */
    ArrayList<UserInfo> resultContacts;
    boolean isMultiSelect;

    ListView listView;
    TextView countText;
    Button confirmButton;
    LinearLayout selectedLayout;
    HorizontalScrollView selectedScrollView;

    RelativeLayout searchLayout;
    int searchLayoutHeight;
    LinearLayout titleLayout;
    TextView searchHint;
    EditText searchInput;
    TextView searchCancel;
    View searchMaskView;
    View searchResultView;
    List<LocatedUser> searchResults = new ArrayList<LocatedUser>();
    ContactSearchTask searchTask;
    final Object lock = new Object();

    private SelectContactItemClickListener itemClickListener;
    private boolean searching;

    @Override
    protected void initLayout() {
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (10 * density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        searchLayout = new RelativeLayout(this);
        searchLayout.setBackgroundColor(Color.rgb(0x33, 0x99, 0xee));
        TextView title = new TextView(this);
        title.setText("选择联系人");
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        searchLayout.addView(title, titleParams);
        confirmButton = new Button(this);
        confirmButton.setText(getString(R.string.ok));
        RelativeLayout.LayoutParams confirmParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        confirmParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        confirmParams.addRule(RelativeLayout.CENTER_VERTICAL);
        searchLayout.addView(confirmButton, confirmParams);
        searchLayout.setPadding(pad, pad / 2, pad, pad / 2);
        searchLayout.setMinimumHeight((int) (48 * density));
        root.addView(searchLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout searchRow = new FrameLayout(this);
        searchRow.setPadding(pad, pad / 2, pad, pad / 2);
        searchHint = new TextView(this);
        searchHint.setText(getString(R.string.search));
        searchHint.setGravity(Gravity.CENTER);
        searchHint.setPadding(pad, pad, pad, pad);
        searchHint.setBackgroundColor(Color.rgb(0xee, 0xee, 0xee));
        searchRow.addView(searchHint, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        titleLayout = new LinearLayout(this);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        titleLayout.setVisibility(View.GONE);
        searchInput = new EditText(this);
        searchInput.setSingleLine(true);
        titleLayout.addView(searchInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        searchCancel = new TextView(this);
        searchCancel.setText(getString(R.string.cancel));
        searchCancel.setPadding(pad, pad, pad, pad);
        searchCancel.setVisibility(View.GONE);
        titleLayout.addView(searchCancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        searchRow.addView(titleLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(searchRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        selectedScrollView = new HorizontalScrollView(this);
        selectedLayout = new LinearLayout(this);
        selectedLayout.setOrientation(LinearLayout.HORIZONTAL);
        selectedScrollView.addView(selectedLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, (int) (50 * density)));
        root.addView(selectedScrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout content = new FrameLayout(this);
        listView = new ListView(this);
        content.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        searchMaskView = new View(this);
        searchMaskView.setBackgroundColor(Color.argb(0x88, 0, 0, 0));
        searchMaskView.setVisibility(View.GONE);
        content.addView(searchMaskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ListView resultList = new ListView(this);
        resultList.setBackgroundColor(Color.WHITE);
        resultList.setVisibility(View.GONE);
        searchResultView = resultList;
        content.addView(resultList, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        countText = new TextView(this);
        countText.setGravity(Gravity.CENTER);
        countText.setPadding(pad, pad, pad, pad);
        listView.addFooterView(countText, null, false);
        setContentView(root);
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        isMultiSelect = intent.getBooleanExtra("isMultipleChoice", false);
        selectedIds = (List<String>) intent.getSerializableExtra("cantSelectList");
        resultContacts = (ArrayList<UserInfo>) intent.getSerializableExtra("hasSelectList");
        contactAdapter = new CityAdapter(this, R.layout.contact_child_item, locatedUsers, isMultiSelect);
        listView.setAdapter(contactAdapter);
        resultAdapter = new InviteContactAdapter(searchResults, this, isMultiSelect);
        ((ListView) searchResultView).setAdapter(resultAdapter);
        if (isMultiSelect) {
            confirmButton.setEnabled(resultContacts != null);
        } else {
            confirmButton.setVisibility(View.GONE);
            selectedScrollView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListeners() {
        itemClickListener = new SelectContactItemClickListener(this);
        listView.setOnItemClickListener(itemClickListener);
        ((ListView) searchResultView).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A search result is handled as a tap on the same friend in the full list.
                int index = locatedUsers.indexOf(searchResults.get(position));
                if (index >= 0) {
                    itemClickListener.onItemClick(listView, view, index, id);
                }
            }
        });
        confirmButton.setOnClickListener(this);
        searchHint.setOnClickListener(this);
        searchCancel.setOnClickListener(new SelectContactClickListener(this));
        searchMaskView.setOnClickListener(this);
        searchInput.addTextChangedListener(new SelectContactSearchWatcher(this));
    }

    @Override
    protected void initData() {
        new ContactLoadThread(this).start();
    }

    private void startSearch() {
        if (searching) {
            return;
        }
        searching = true;
        searchLayoutHeight = searchLayout.getHeight();
        searchMaskView.setVisibility(View.VISIBLE);
        Animation animation = new SelectContactSlideAnimation(this);
        animation.setDuration(300);
        animation.setAnimationListener(new SelectContactAnimListener(this));
        searchLayout.startAnimation(animation);
    }

    /** Closes the search: the title bar slides back and the full list shows again. */
    void cancelSearch() {
        if (!searching) {
            return;
        }
        searching = false;
        searchInput.setText("");
        searchResultView.setVisibility(View.GONE);
        searchMaskView.setVisibility(View.GONE);
        titleLayout.setVisibility(View.GONE);
        searchCancel.setVisibility(View.GONE);
        searchHint.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.VISIBLE);
        Animation animation = new SearchBarSlideAnimation(this);
        animation.setDuration(300);
        animation.setAnimationListener(new SearchBarAnimationListener(this));
        searchLayout.startAnimation(animation);
        contactAdapter.notifyDataSetChanged();
    }

    /** A tap on a chosen avatar in the row takes that friend out of the choice. */
    void onAvatarClick(ImageView avatar) {
        Object uid = avatar.getTag();
        selectedLayout.removeView(avatar);
        for (LocatedUser user : locatedUsers) {
            if (TextUtils.equals(user.getUid(), (String) uid)) {
                user.setSelected(false);
                selectedContacts.remove(user);
            }
        }
        if (resultContacts != null) {
            for (int i = resultContacts.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(((UserInfo) resultContacts.get(i)).getUid(), (String) uid)) {
                    resultContacts.remove(i);
                }
            }
        } else if (selectedContacts.isEmpty()) {
            confirmButton.setEnabled(false);
        }
        contactAdapter.notifyDataSetChanged();
        resultAdapter.notifyDataSetChanged();
    }

    /** Single choice: the tapped friend is the result. */
    void onContactPicked(UserInfo user) {
        ArrayList<UserInfo> list = new ArrayList<UserInfo>();
        list.add(user);
        finishWithResult(list);
    }

    private void finishWithResult(ArrayList list) {
        Intent data = new Intent();
        data.putExtra("selectList", list);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            finishWithResult(resultContacts != null ? resultContacts : selectedContacts);
        } else if (v == searchHint) {
            startSearch();
        } else if (v == searchMaskView) {
            cancelSearch();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onBackPressed() {
        if (searching) {
            cancelSearch();
        } else {
            super.onBackPressed();
        }
    }
}
