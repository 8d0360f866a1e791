/*
 * Lets the user look up other users by nickname and lists the matches. The nickname comes from the
 * search field, either through the keyboard's search or enter action or through the search button,
 * and both paths check that it is not blank before calling search. search sends a Volley POST with
 * the nickname as a form field. On response it parses the "data" array with Gson into
 * ContactFriendEntity objects and binds a new ContactFriendAdapter to the list view.
 */
package com.dravazo.phone.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravazo.phone.DravaZoApplication;
import com.dravazo.phone.R;
import com.dravazo.phone.entity.ContactFriendEntity;
import com.dravazo.phone.ui.adapter.ContactFriendAdapter;
import com.dravazo.phone.util.Logger;
import com.dravazo.phone.util.ResolutionUtil;
import com.dravazo.phone.widget.manager.TitleManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索好友
 */
public class FriendSearchActivity extends Activity {
    /**
     * Rebuilt on every successful response, so each search replaces the previous result list
     * rather than adding to it.
     */
    private ContactFriendAdapter cfAdapter;
    private EditText editText_searchContent;
    private Button button_search;
    private ListView listView_userInfo;
    private TitleManager titleManager;
    private ImageView imageView_fsearch_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_search);
        // Order matters here: setListener dereferences editText_searchContent, which stays null
        // until initView has looked it up.
        initView();
        initData();
        setListener();

    }
    /**
     * 初始化监听
     */
    private void setListener() {
        //搜索监听
        editText_searchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //软键盘搜索
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Leading and trailing spaces are stripped, so a query of only spaces counts
                    // as blank and shows the toast instead of reaching the server.
                    String nickName = editText_searchContent.getText().toString().trim();
                    if (nickName == null || "".equals(nickName)) {
                        Toast.makeText(FriendSearchActivity.this, "请输入正确的昵称", Toast.LENGTH_SHORT).show();
                    } else {
                        search(nickName);
                    }
                }
                // Every editor action is reported as handled, including actions that are neither
                // search nor enter.
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        // The title bar is set up again on each resume, not only once in onCreate, so it is
        // reattached to this activity whenever the activity returns to the foreground.
        titleManager = TitleManager.getInstance();
        titleManager.init(this);
        titleManager.showFriendSearchTitle();
        super.onResume();
    }


    /**
     * Empty, though onCreate still calls it between initView and setListener.
     */
    private void initData() {
    }

    /**
     * 初始化视图对象
     */
    private void initView() {
        ResolutionUtil resolution = new ResolutionUtil(this);
        RelativeLayout rl_search = (RelativeLayout) findViewById(R.id.friend_search);
        editText_searchContent = (EditText) findViewById(R.id.editText_fsearch);
        button_search = (Button) findViewById(R.id.button_fsearch);
        listView_userInfo = (ListView) findViewById(R.id.listView_fsearch);

        // The sizes and margins below are scaled from fixed pixel values through ResolutionUtil.
        // The layout params are changed in place during onCreate, so they take effect on the first
        // layout pass without a setLayoutParams call.
        editText_searchContent.setTextSize(resolution.px2sp2px(36));
        //搜索栏
        RelativeLayout.LayoutParams rlsearchParams = (RelativeLayout.LayoutParams) rl_search.getLayoutParams();
        rlsearchParams.topMargin = resolution.px2dp2px(50, false);
        //添加好友列表
        RelativeLayout.LayoutParams lvParams = (RelativeLayout.LayoutParams) listView_userInfo.getLayoutParams();
        lvParams.topMargin = resolution.px2dp2px(50, false);
        //搜索按钮
        RelativeLayout.LayoutParams btnParams = (RelativeLayout.LayoutParams) button_search.getLayoutParams();
        btnParams.rightMargin = resolution.px2dp2px(50, false);
        btnParams.width = resolution.px2dp2px(150, true);
        //搜索输入框
        RelativeLayout.LayoutParams etSearchParams = (RelativeLayout.LayoutParams) editText_searchContent.getLayoutParams();
        etSearchParams.leftMargin = resolution.px2dp2px(50, false);

    }

    /**
     * 处理按钮事件
     *
     * @param v 触发事件的视图对象
     */
    public void onClick(View v) {
        // Only the search button is handled; a click from any other view id falls through with no
        // effect.
        switch (v.getId()) {
            case R.id.button_fsearch:
                String nickName = editText_searchContent.getText().toString().trim();
                if (nickName == null || "".equals(nickName)) {
                    Toast.makeText(FriendSearchActivity.this, "请输入正确的昵称", Toast.LENGTH_SHORT).show();
                } else {
                    search(nickName);
                }
                break;
        }
    }

    /**
     * 向服务器发搜查询信息
     *
     * @param nickName 需要查询的好友的昵称
     */
    private void search(final String nickName) {

        // The key returned by the application goes into the URL path, while the nickname travels
        // in the POST body built by getParams.
        String url = String.format("http://api.service.example:80/user/nameFindUsers/%s", ((DravaZoApplication) getApplicationContext()).getApiKey());
        // 地址中带有 apiKey，不写入日志
        Logger.e("==", "userfind url: /user/nameFindUsers/***");
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.e("==", "userfind response ::" + response);
                Gson gson = new Gson();
                ArrayList<ContactFriendEntity> list = new ArrayList<>();
                //返回查询的好友的信息
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Throws JSONException if the body is not a JSON object or has no "data"
                    // array; the catch below then leaves the previous list on screen.
                    JSONArray dataArray = jsonObject.getJSONArray("data");

                    list = gson.fromJson(dataArray.toString(), new TypeToken<ArrayList<ContactFriendEntity>>() {
                    }.getType());
                    // An empty array still falls through to set the adapter, so the old results
                    // are cleared while the no-results toast is shown.
                    if (list.size() == 0) {
                        Toast.makeText(FriendSearchActivity.this, "暂无结果", Toast.LENGTH_SHORT).show();
                    }
                    //设置适配器并进行显示
                    cfAdapter = new ContactFriendAdapter(getApplicationContext(), list);
                    listView_userInfo.setAdapter(cfAdapter);

                } catch (JSONException e) {
                    // On a parse failure the user sees no toast; the printed stack trace is the
                    // only record.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // 无网络或超时时没有 networkResponse
                if (error.networkResponse != null) {
                    // A status code exists only when the server actually replied; for example, a
                    // server error with status 500 logs "userfind url:500".
                    Logger.e("==", "userfind url:" + error.networkResponse.statusCode);
                } else {
                    Logger.e("==", "userfind error:" + error);
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent as form-encoded body fields because the request method is POST.
                Map<String, String> params = new HashMap<String, String>();
                params.put("userName", nickName);
                return params;
            }
        };
        // Add the request to the RequestQueue.
        DravaZoApplication.getQueue().add(stringRequest);
    }

    /**
     * 关闭页面
     */
    public void finishView() {
        // Public wrapper around finish, so the page can be closed by code outside the activity.
        finish();
    }
}
