/*
 * Edits the logged-in user's list of followed price points. On create it requests up to 1000
 * entries as task 18 through ThreadManger. The reply arrives in onCallbackFromThread, which builds
 * the adapter. Taps toggle selection in the adapter, and delete removes the selected entries from
 * the adapter's data in memory only. The back button sends the remaining codes as task 17 and
 * closes the screen only when the server confirms. APIContants.objLogUserInfo must already be set
 * by login.
 */
package com.nortefen.agripriceapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nortefen.agripriceapp.dataadapter.FocusPublishDataAdapter;
import com.nortefen.bean.APIContants;
import com.nortefen.bean.CPricePointInfo;
import com.nortefen.bean.ResultData;
import com.nortefen.bean.ThreadCallBack;
import com.nortefen.net.ThreadManger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 关注的发布点数列表
 *
 */
public class FocuspublishActivity extends Activity implements ThreadCallBack {
    ListView listview;
    TextView txtAdd;
    TextView txtBack;
    Button btnDel;
    /**
     * Stays null until task 18 succeeds; the delete and save handlers check for this.
     */
    FocusPublishDataAdapter adapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_focuspublish_layout);
        //关注的发布点数列表
        listview=(ListView) findViewById(R.id.lv_productlist);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.SelectInfo(position);
                adapter.notifyDataSetChanged();
            }
        });

        //保存关注列表并返回
        txtBack=(TextView) findViewById(R.id.btn_black);
        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateFocusPublish();
            }
        });
        //删除
        btnDel=(Button) findViewById(R.id.btn_delete);
        btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 列表未加载时没有可删除的发布点
                if(adapter==null){
                    return;
                }
                //选中的发布点
                ArrayList list=adapter.GetSelectInfo();
                ArrayList<CPricePointInfo> datalist=adapter.GetData();
                // For each selected entry, only the first data item with the same Code is removed.
                // The immediate break keeps the index shift after the removal from skipping items.
                // With data A, B, C and B selected, the list becomes A, C.
                for(int i=0;i<list.size();i++){
                    for(int j=0;j<datalist.size();j++){
                        CPricePointInfo objInfo=datalist.get(j);
                        CPricePointInfo selectedInfo=(CPricePointInfo)list.get(i);

                        if(objInfo.Code.equals(selectedInfo.Code)){
                            datalist.remove(j);
                            break;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        //加载数据
        GetFocusPublishList();
    }

    private void GetFocusPublishList(){
        String reqUrl = APIContants.API_BASE+"GetAttePointList.ashx?";
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // The user's own Code identifies whose list is fetched; one page of 1000 is requested, so
        // a longer list is cut at 1000.
        hashMap.put("PointCode", APIContants.objLogUserInfo.Code);
        hashMap.put("CurPage", "1");
        hashMap.put("PageSize", "1000");

        // 18: 获取关注列表
        ThreadManger.exeTask(this, 18, hashMap,
                reqUrl, true);
    }

    private void UpdateFocusPublish(){
        // 列表未加载时不保存，以免清空服务器上的关注列表
        if(adapter==null){
            finish();
            return;
        }
        ArrayList<CPricePointInfo> datalist=adapter.GetData();

        // Joins the codes with a trailing comma and then strips it: "A,B," becomes "A,B". An empty
        // list sends an empty Poi value, which saves an empty list.
        String strCode="";
        for(int i=0;i<datalist.size();i++){
            CPricePointInfo objInfo=datalist.get(i);
            strCode+=objInfo.Code+",";
        }
        if(strCode.length()>1){
            strCode=strCode.substring(0,strCode.length()-1);
        }

        String reqUrl = APIContants.API_BASE+"SetAttePoint.ashx?";
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("PointCode", APIContants.objLogUserInfo.Code);
        hashMap.put("Poi", strCode);
        hashMap.put("Flag", "1");

        // 17: 保存关注列表
        ThreadManger.exeTask(this, 17, hashMap,
                reqUrl, true);
    }


    private void DisplayToast(String message) {
        Toast toast = Toast.makeText(getApplicationContext(), message,
                Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void onCallbackFromThread(ResultData resultData, int taskId) {
        // Task 18 builds the list, and every other task id is handled as the save reply. Both only
        // act on a non-null result with error flag 0.
        if (resultData != null && resultData.getErrFlag() == 0) {
            if (taskId == 18) {
                //关注的发布点数列表
                ArrayList list=resultData.getArrayList();
                adapter=new FocusPublishDataAdapter(this,list);
                listview.setAdapter(adapter);
            }else{
                // Only a true result closes the screen; otherwise the user stays here with their
                // edits.
                boolean blResult=resultData.getResult();
                if(blResult==true){
                    finish();
                }else{
                    DisplayToast("信息更新失败");
                }
            }
        } else {
            DisplayToast("数据加载错误!");
        }
    }
}
