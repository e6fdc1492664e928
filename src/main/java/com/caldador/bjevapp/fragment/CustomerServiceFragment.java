/*
 * Shows a list of chat contacts and opens a chat with whichever contact is tapped. When the
 * current user's UserType is 0, the contacts come from an asynchronous dealer-user network
 * request. Otherwise they are the target ids of the JMessageClient's local conversations. Both
 * paths end in initListView, which builds one map row per contact and sets a fresh SimpleAdapter.
 * Each incoming text message rebuilds the list through init. init reads mView and listView, so it
 * relies on onCreateView having run first.
 */
package com.caldador.bjevapp.fragment;

import android.support.v4.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.caldador.bjevapp.ProjectApp;
import com.caldador.bjevapp.R;
import com.caldador.bjevapp.UserEntity;
import com.caldador.bjevapp.activity.JChatConversationActivity;
import com.caldador.bjevapp.activity.LoginActivity;
import com.caldador.bjevapp.entityOnBaseResult.DealerUser;
import com.caldador.bjevapp.entityOnBaseResult.DealerUsers;
import com.caldador.bjevapp.http.UserPlatformNetRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

/*
 * 客服
 */
public class CustomerServiceFragment extends Fragment {

    private View mView;

    private SimpleAdapter mAdapter;

    /**
     * Created lazily on the first conversation and kept across init calls. It is never cleared, so
     * names only accumulate, and a name already present is not added again.
     */
    private ArrayList<String> historyUsers;

    /**
     * Rows backing the current adapter; the click listener indexes this list by the clicked
     * position, so it must be the same list handed to the adapter.
     */
    private List<Map<String,Object>> data;

    private ListView listView;

    /**
     * Re-read from the app's current user on every init; 0 selects the server dealer list, and any
     * other value selects local conversations.
     */
    private int userType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment so JMessageClient delivers its events to onEvent below, until
        // onDestroy.
        JMessageClient.registerEventReceiver(this);
    }

    @Override
    public void onDestroy() {
        JMessageClient.unRegisterEventReceiver(this);
        super.onDestroy();
    }

    /**
     * Only text-content messages trigger a full rebuild; every other content type is ignored.
     */
    public void onEvent(MessageEvent event){
        Message msg = event.getMessage();
        switch (msg.getContentType()) {
            case text:
                //收到文字消息
                Log.i("jchat","收到jchat消息");
                init();
                break;
            default:
                break;
        }
    }

    private void CheckJMessageUserState(Context context)
    {
        if(JMessageClient.getMyInfo()==null)
        {
            Intent intent = new Intent(context,LoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_customer, container, false);
        listView = (ListView) mView.findViewById(R.id.dealer_list);
        init();
        return mView;
    }

    public void init(){

        userType = ProjectApp.getInstance().getCurrentUser().UserType;
        if(userType ==0){
            getDealerUsers();
        }
        else{
            // The conversation list is re-read on each init, so conversations that appeared since
            // the last call are picked up.
            List<Conversation> conversations = JMessageClient.getConversationList();
            for(Conversation conv : conversations){
                String userName = conv.getTargetId();
                if(historyUsers ==null){
                    historyUsers = new ArrayList<String>();
                }
                // Conversations with an empty target id are skipped.
                if(!userName.isEmpty()) {
                    if(!historyUsers.contains(userName)) {
                        historyUsers.add(userName);
                    }
                }
            }
            // Every history entry gets UserType 0, so these rows show the bare user name.
            initListView(GetCommonUsersData());
        }
    }

    /**
     * Wraps each remembered name in a DealerUser with UserType 0 and no dealer name. When no
     * conversation has been seen yet, it returns an empty list, which yields an empty list view.
     */
    private List<DealerUser> GetCommonUsersData(){
        List<DealerUser> users = new ArrayList<DealerUser>();
        if(historyUsers !=null){
            for(String userName : historyUsers){
                DealerUser userEntity = new DealerUser();
                userEntity.UserName = userName;
                userEntity.UserType = 0;
                users.add(userEntity);
            }
        }
        return users;
    }

    /**
     * The list is replaced only inside onSuccess with usable data; on any failure the previously
     * set adapter stays in place and a toast is shown.
     */
    private void getDealerUsers(){
        UserPlatformNetRequest dealerUserNetRequest = new UserPlatformNetRequest(mView.getContext());
        dealerUserNetRequest.getDealerUsersRequest(new AjaxCallBack<DealerUsers>(){
            @Override
            public void onStart() {
                }

            @Override
            public void onSuccess(DealerUsers t) {
                // A null result, or one without Users, is reported the same way as a timeout.
                if(t==null || t.Users==null){
                    AlertToast(R.string.network_timeout_err);
                }
                else{
                    initListView(t.Users);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // Error number 10101 gets the general network error text, and every other failure
                // code is reported as a timeout.
                if (10101 == errorNo) {
                    AlertToast(R.string.network_err);
                } else {
                    AlertToast(R.string.network_timeout_err);
                }
            }
        });

    }

    private void AlertToast(int strid){
        Toast mToast = Toast.makeText(mView.getContext(), strid
                ,Toast.LENGTH_SHORT);
        // Anchored at the bottom and raised by a 120-pixel y offset.
        mToast.setGravity(Gravity.BOTTOM, 0, 120);
        mToast.show();
    }

    private List<UserEntity> GetDealerUsersData() {
        List<UserEntity> users = new ArrayList<UserEntity>();
        UserEntity user = new UserEntity();
        user.setId(2);
        user.setUserName("10000000001");
        user.setDealerName("Sample Dealer One");
        user.setUserType(1);
        user.setUserImg("");
        UserEntity user1 = new UserEntity();
        user1.setId(2);
        user1.setUserName("10000000002");
        user1.setDealerName("Sample Dealer Two");
        user1.setUserType(1);
        user1.setUserImg("");
        users.add(user);
        users.add(user1);
        return users;
    }

    public void initListView(List<DealerUser> users) {
         // Each call discards the previous rows and builds new ones, then installs a new adapter
         // and listener.
         data = new ArrayList<Map<String,Object>>();
        for (DealerUser user : users) {
            // Returns null when there is no local conversation with this user, which leaves the
            // latest-text entry empty.
            Conversation conv = JMessageClient.getSingleConversation(user.UserName);

            Map<String, Object> map = new HashMap<String, Object>();
            map.put("userImg", R.drawable.intr_btn_2);
            map.put("userName", user.UserName);
            // Dealer rows combine both names; for example, DealerName "A" and UserName "100"
            // display as "A - 100".
            if(user.UserType==1)
            map.put("displayName", user.DealerName+ " - "+user.UserName);
            else
                map.put("displayName", user.UserName);
            if(conv !=null){
                map.put("latestConversation",conv.getLatestText());
            }
            else{
                map.put("latestConversation","");
            }
            data.add(map);
        }
        // Only userImg and displayName are bound, to imgView and dealerName. userName is kept for
        // the click handler, and latestConversation is not shown.
        mAdapter = new SimpleAdapter(mView.getContext(),data,
                R.layout.jchat_dealer_list_item,new String[] {"userImg","displayName"},
                new int[] {R.id.imgView,R.id.dealerName});

        listView.setAdapter(mAdapter);

        //注册监听器
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes data directly, relying on the adapter rows matching
                // data one to one.
                Map<String,Object> selectedItem = data.get(position);
                String targetUserName = selectedItem.get("userName").toString();
                String displayName = selectedItem.get("displayName").toString();

                Intent intent=new Intent(view.getContext(),JChatConversationActivity.class);
                Bundle bundle = new Bundle();
                // The display name is passed under the key "dealerName", and the chat partner's id
                // is passed under "targetUserName".
                bundle.putString("dealerName",displayName);
                bundle.putString("targetUserName", targetUserName);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
    }
}
