/*
 * Logs in by phone number. The field is prefilled from AppContext.phoneNumber after calling
 * MobileUtil.getMobileBase. A worker thread sends the number with Type "Mobile" to the login
 * endpoint and parses the reply. On success it stores the user, province and two product lists in
 * static APIContants fields, then saves the user Code in preferences. A handler message then opens
 * MenuQihuoActivity. Message codes: 1 means success, 0 means an unregistered number, -1 means a
 * network error and -2 means bad data or an exception; -1 and -2 also close this screen.
 */
package com.nortefen.agripriceapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nortefen.bean.APIContants;
import com.nortefen.bean.AppContext;
import com.nortefen.bean.CPricePointInfo;
import com.nortefen.bean.ResultData;
import com.nortefen.net.NetManger;
import com.nortefen.net.ParseManger;
import com.nortefen.util.MobileUtil;

import java.util.HashMap;

/**
 * 用户登录
 */
public class LoginActivity extends Activity {

    View btnClose;
    TextView btnLogin;
    View btnRegister;

    EditText edPhoneNum;
    ResultData resultData;
    /**
     * Runs on the thread that created the activity, so the worker thread in UserLogin reports
     * through it, and all screen changes and toasts happen here.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0: {
                    DisplayToast("此手机号码没有注册!");
                    break;
                }
                case 1: {
                    //用户登录成功
                    Intent intent = new Intent(LoginActivity.this, MenuQihuoActivity.class);
                    // The Flag "1" extra is passed to the menu screen on a successful login.
                    intent.putExtra("Flag", "1");
                    startActivity(intent);
                    finish();
                    break;
                }

                case -1: {
                    DisplayToast("网络连接错误，请检查网络设置!");
                    finish();
                    break;
                }

                case -2: {
                    DisplayToast("数据返回错误!");
                    finish();
                    break;
                }
            }
        }

    ;
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_layout);

        btnClose = findViewById(R.id.btn_returnback);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnRegister = findViewById(R.id.btn_registeruser);
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this,
                        UserRegisterActivity.class);
                startActivity(intent);
                // Login is closed when moving to registration, so back from there does not return
                // here.
                finish();
            }
        });

        btnLogin = (TextView) findViewById(R.id.btnlogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, after onCreate has assigned edPhoneNum further
                // down; an empty entry does nothing.
                String strPhoneNum = edPhoneNum.getText().toString();
                if (strPhoneNum == null || strPhoneNum.equals("")) {

                    return;
                } else {
                    UserLogin("Mobile", strPhoneNum);
                }

            }
        });

        edPhoneNum = (EditText) findViewById(R.id.txt_phonenum);
        // Called just before AppContext.phoneNumber is read to prefill the field.
        MobileUtil.getMobileBase(this);
        edPhoneNum.setText(AppContext.phoneNumber);

    }

    // 用户登录
    private void UserLogin(final String strType, final String Code) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String reqUrl = APIContants.API_BASE
                        + "LoginPointPrice.ashx?";
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("Type", strType);
                // The phone number itself is sent as the PassWord parameter.
                hashMap.put("PassWord", Code);
                try {
                    String response = NetManger.doGet(reqUrl, hashMap);
                    if (response == null || response.equals("NETWORKERR")) {
                        Message msg = new Message();
                        msg.what = -1;
                        handler.sendMessage(msg);
                    } else {
                        resultData = ParseManger.GetLogInData(response);
                        if (resultData != null && resultData.getErrFlag() == 0) {
                            if (resultData.getResult()) {
                                // 登录成功
                                CPricePointInfo objLogInfo = (CPricePointInfo) resultData.getObjT();

                                //保存到全局静态变量里
                                APIContants.objLogUserInfo = objLogInfo;
                                APIContants.m_ProvinceName = objLogInfo.Province;
                                APIContants.ShangbaoProductList=resultData.getArrayList();
                                APIContants.GuanzuProductList=resultData.getArrayList2();

                                //保存当前用户的usercode
                                SharedPreferences sp = getSharedPreferences("AgriPriceApp",
                                        Context.MODE_PRIVATE);
                                // commit() writes synchronously on this worker thread, so the code
                                // is saved before the success message opens the menu.
                                sp.edit().putString("UserCode", objLogInfo.Code).commit();

                                // 登录成功，转跳页面
                                Message msg = new Message();
                                msg.what = 1;
                                handler.sendMessage(msg);
                            } else {
                                // 手机号码未注册
                                Message msg = new Message();
                                msg.what = 0;
                                handler.sendMessage(msg);
                            }
                        } else {// 数据返回错误
                            Message msg = new Message();
                            msg.what = -2;
                            handler.sendMessage(msg);
                        }
                    }
                } catch (Exception e) {
                    // Any exception, including from parsing or from the casts above, reports the
                    // same data error as a bad reply.
                    Message msg = new Message();
                    msg.what = -2;
                    handler.sendMessage(msg);
                }

            }
        }).start();
    }

    public void DisplayToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_LONG).show();
    }

}
