/*
 * Lists people online on the local network and opens an offline chat with a tapped person. The
 * people list is shown through OnlineUserAdapter. initData binds AppNetService through an
 * OnLineServiceConnection built with this activity, and onDestroy releases the binding. The filter
 * button opens a dialog whose FilterSelectHandler is also given this activity. filterPeople
 * narrows what the adapter shows to girls, boys or everyone according to filterValue.
 */
package com.lorbevex.nextapp.ui.offline;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.OnlineUserAdapter;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.fragment.MyDialogFragment;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.model.P2pUserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 在线同学，局域网中拿列表展示
 */
public class OnLineListUI extends BaseFragmentActivity implements AdapterView.OnItemClickListener{
	private ListView listView = null;
	TextView filterButton = null;
	/**
	 * Filter labels from R.array.sex_filter_nearby, indexed by the saved filter value.
	 */
	String [] sexFilterItems;
	
	private final String FILTER_ALL = "0";
	private final String FILTER_BOY = "1";
	private final String FILTER_GIRL = "2";
    String filterValue = FILTER_ALL;
	
    private Handler handler = null;
	AppNetService netService;
	
	/**
	 * Full unfiltered list; the adapter is built on it, and filterPeople replaces the adapter's
	 * items with a subset.
	 */
	List people = new ArrayList();
	OnlineUserAdapter peopleAdapter ;
	
	//绑定后台服务
	private ServiceConnection serviceConnection = new OnLineServiceConnection(this);
	
	/**
	 * Filter "2" keeps users with gender "2", "1" keeps gender "1", and any other value shows
	 * everyone: genders 1, 2, 1 with filter "1" show two rows. An empty or null list leaves the
	 * adapter unchanged.
	 */
	final void filterPeople(){
		if(people != null && !people.isEmpty()){
			List tempList = new ArrayList();
			for(Object object : people){
				P2pUserInfo user = (P2pUserInfo) object;
				if(TextUtils.equals(filterValue, FILTER_GIRL)){
					//筛选女生
					if(TextUtils.equals("2", user.getGender())){
						tempList.add(user);
					}
				}else if(TextUtils.equals(filterValue, FILTER_BOY)){
					if(TextUtils.equals("1", user.getGender())){
						tempList.add(user);
					}
				}else{
					// In the show-all case the temporary list is refilled with the whole list on
					// every pass, so it ends as a full copy.
					tempList.clear();
					tempList.addAll(people);
				}
			}
			peopleAdapter.setItems(tempList);
			peopleAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void initLayout() {
		 setContentView(R.layout.online_people);
	}

	@Override
	protected void initViews() {
		filterButton = (TextView)findViewById(R.id.app_btn_right);
		filterButton.setVisibility(View.VISIBLE);
		listView = (ListView)findViewById(R.id.onLineLv);
	}

	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);
		filterButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setTitleText(getString(R.string.online_pep_title));
		sexFilterItems = getResources().getStringArray(R.array.sex_filter_nearby);
		// The saved "nearby_people_filter" must be a valid numeric index into sexFilterItems; "1"
		// picks the second label, and an empty value falls back to the first.
		String filterIndex = PrefsHelper.getString(this, "userinfo", "nearby_people_filter");
		if(!TextUtils.isEmpty(filterIndex)){
			int index = Integer.parseInt(filterIndex);
			filterButton.setText(sexFilterItems[index]);
		}else{
			filterButton.setText(sexFilterItems[0]);
		}
		Intent service = new Intent(OnLineListUI.this,AppNetService.class);
		// BIND_AUTO_CREATE creates the service if it is not already running; the matching
		// unbindService call is in onDestroy.
		bindService(service, serviceConnection,Context.BIND_AUTO_CREATE);
		
		// Binding completes asynchronously, so the adapter already exists when the connection
		// callback arrives.
		peopleAdapter = new OnlineUserAdapter(this, people);
		listView.setAdapter(peopleAdapter);
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch(view.getId()){
			case R.id.app_btn_right:
				// The chosen option is handled by FilterSelectHandler.
				MyDialogFragment f = new MyDialogFragment(3,null,R.array.filter_sex_array);
				f.setListener(new FilterSelectHandler(this));
				f.show(getSupportFragmentManager(), "mdf");
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(serviceConnection);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int location, long id) {
		if(people != null){
			Intent intent = new Intent(this, OffLineChattingUI.class);
			// The row's item comes from the adapter rather than from people, so a position in the
			// filtered list maps to the right person.
			intent.putExtra("vo", (Serializable) parent.getItemAtPosition(location));
			startActivity(intent);
			AppUtils.applyTransition(OnLineListUI.this, false);
		}
	}
}
