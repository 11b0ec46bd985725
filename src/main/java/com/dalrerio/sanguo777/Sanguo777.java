/*
 * Bridges a Cocos2d-x Lua game to the UC game SDK inside the Android activity. onCreate stores the
 * activity and the application context in statics and starts the SDK. Lua calls the static
 * methods, which post work to the UI thread, where instance methods run login, the charge screen,
 * payment and exit. Lua callback handles are kept in loginListener and orderListener; when an SDK
 * callback arrives, the result string is delivered on the GL thread and the handle is released, so
 * each handle serves a single answer. Static helpers also append debug and error text to files on
 * external storage, report the version and channel, and overlay a video view.
 */
package com.dalrerio.sanguo777;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.ViewGroup;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class Sanguo777 extends Cocos2dxActivity 
{
	/**
	 * Set in onCreate; every static entry point dereferences it, so none may run before the
	 * activity is created.
	 */
	static Sanguo777 instance;
	/**
	 * Application context, kept so that static getAppBaseResourcePath can reach the files
	 * directory.
	 */
	private static Context appBase;
	/**
	 * Lua function handle passed to SDKInitlize; the login callback calls it once and then
	 * releases it.
	 */
	private static int loginListener;
	/**
	 * Lua function handle passed to staticRecharge; each branch of the pay callback calls it once
	 * and then releases it.
	 */
	private static int orderListener;
	/**
	 * Twelve-digit stamp running from year to minute, used only to name the log files.
	 */
	private static final SimpleDateFormat SDF = new SimpleDateFormat("yyyyMMddHHmm");
	/**
	 * Holds the latest overlay created by playVideo; each call replaces it.
	 */
	private static VideoView videoView = null;
	/**
	 * Session id from the last successful login; it stays empty until one succeeds.
	 */
	public String mAccessToken = "";

    static {
        // Runs when the class loads, so the native library is in place before any instance is
        // created.
        System.loadLibrary("game");
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		// Stored before the SDK starts, so that later static calls can use it.
		appBase = getApplicationContext();
        instance = this;
        
        initUCSDK();		
	}
    
    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    	// Removes the float button that createFloatButton attaches after a successful login.
    	UCGameSDK.defaultSDK().destoryFloatButton(this);
    }
        
    // ------------------------------------------------------------------------
    // 初始化SDK
    // ------------------------------------------------------------------------
    public void initUCSDK()
    {
		// Parameters handed to initSDK; the server id is left at 0.
		GameParamInfo gpi = new GameParamInfo();
		gpi.setCpId(49900);
		gpi.setGameId(552397);
        gpi.setServerId(0); 
		try {
			// 初始化SDK 参数1: activity
			// 参数2: 日志级别 UCLogLevel.DEBUG UCLogLevel.WARN UCLogLevel.ERROR
			// UCLogLevel.OFF 参数3: 是否开启测试模式 true:测试模式(开发过程或测试阶段) false:正常运营模式(提测或上线)
			// 参数4: 游戏参数设置GameParamInfo类 参数5: 游戏回调监听
			
			// 设置屏幕方向
		    UCGameSDK.defaultSDK().setOrientation(UCOrientation.PORTRAIT);
			
		    // 设置登录UI风格：文字类型
		    UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);
			
			// 初始化回调，不处理任何返回码
			final UCCallbackListener<String> initSDKCallBack = new UCCallbackListener<String>() {
				@Override
				public void callback(int code, String msg) {
					switch (code) {
					}// switch
				}// callback
			};
			// Starts at DEBUG log level with test mode off; the callback ignores every code, so
			// init results never reach Lua.
			UCGameSDK.defaultSDK().initSDK(this,  UCLogLevel.DEBUG, false, gpi, initSDKCallBack);
						
		} catch (UCCallbackListenerNullException e) {
			// Only the null-listener exception is caught; initialisation simply does not happen
			// then.
			e.printStackTrace();
		}
    }
    
	/**
	 * Runs on the UI thread via SDKInitlize. On code 0 it shows the float button and stores the
	 * sid; in every case it builds a JSON string for the Lua loginListener. For example, code 0
	 * with sid "abc" gives {"code":"abc","platform":"uc"}, and any other code gives
	 * {"code":"","platform":"uc"}, even if an earlier login filled mAccessToken.
	 */
	public void doSdkLogin() {
		try {
			UCGameSDK.defaultSDK().login(this, new UCCallbackListener<String>() {

				@Override
				public void callback(int code, String msg) {
					// 当返回成功时可通过获取sid和服务器校验登陆结果
					if (code == 0) {
						// 登录成功
						createFloatButton();

						System.out.println("UCGameSDK.defaultSDK().getSid()" + UCGameSDK.defaultSDK().getSid());
						mAccessToken = UCGameSDK.defaultSDK().getSid();
					}

					// 成功获取 Token 后交给 lua; a failed login or an empty sid reaches Lua as an empty code.
					final String tokenJsonStr = "{\"code\":\"" + (code == 0 && !TextUtils.isEmpty(mAccessToken) ? mAccessToken : "") + "\",\"platform\":\"uc\"}";
					// The Lua bridge is called on the GL thread, so the result is posted there;
					// releasing right after the call means this handle answers once.
					instance.runOnGLThread(new Runnable() {
						@Override
						public void run()
			 			{
			 				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(loginListener,tokenJsonStr);//回调函数执行lua脚本
			 				Cocos2dxLuaJavaBridge.releaseLuaFunction(loginListener);
			 			}
					});
				}

			});

		} catch (UCCallbackListenerNullException e) {

		}
	}
	
	
	// ------------------------------------------------------------------------
    // 进入UC充值中心
    // ------------------------------------------------------------------------
    public void enterUCRechargeCenter() {
        // Opens the SDK charge screen; its listener ignores every status, so Lua gets no answer
        // from this path.
        try {

        	UCCallbackListener<String> uChargeCallBackListener = new UCCallbackListener<String>() {
        		
            	@Override
                public void callback(int statuscode, String data) {
                    switch (statuscode) {
                    }// switch
                }// callback
              };// new
              
            // 进入充值界面
			UCGameSDK.defaultSDK().uPointCharge(this, 123456, uChargeCallBackListener);
        } catch (UCCallbackListenerNullException e) {

        }
    }   
    
	//获得版本号
	public int getVersionCode() {
		// 0 doubles as the result when the package lookup throws.
		int versionCode = 0;
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			versionCode = info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
			versionCode = 0;
		}
		return versionCode;
	}  
    
    /**
     * Runs on the UI thread via staticRecharge with a JSON order from Lua. It needs roleId,
     * serverId, orderAmount, roleName and roleGrade; a missing key or malformed text throws
     * JSONException, which returns before pay, and orderListener is then neither called nor
     * released.
     */
    public void recharge(String orderInfoStr)
    {
        PaymentInfo pInfo = new PaymentInfo();
		// 不允许连续支付
		pInfo.setAllowContinuousPay(false);
		//将获取的服务端数据转化为json
		try {
			JSONObject orderinfo = new JSONObject(orderInfoStr);
			// For {"roleId":"7","serverId":"s1","orderAmount":6,...} this builds
			// {"uid":"7","region":"s1","goods":"6"}, which is then encoded and set as the custom
			// info.
			String callbackinfo = "{\"uid\":\"" + orderinfo.getString("roleId") + "\",\"region\":\"" + 
			orderinfo.getString("serverId")+ "\",\"goods\":\"" + orderinfo.getInt("orderAmount") + "\"}";
			
			//把文本转成base64传入SDK
			Base64 encoder=new Base64();
			String encodecallbackinfo = encoder.encode(callbackinfo.getBytes());
			pInfo.setCustomInfo(encodecallbackinfo);
			pInfo.setRoleId(orderinfo.getString("roleId"));
			pInfo.setRoleName(orderinfo.getString("roleName"));
			pInfo.setGrade(orderinfo.getString("roleGrade"));
			// The amount comes from the same orderAmount used in the custom info, so the two
			// agree.
			pInfo.setAmount(orderinfo.getInt("orderAmount"));
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}

		try {
			// 支付回调
			final UCCallbackListener<OrderInfo> payCallBack = new UCCallbackListener<OrderInfo>() {
				@Override
				public void callback(int statuscode, OrderInfo orderInfo) {

					// Codes -10, 0 with a non-null order and -500 have their own answers; any other
					// answer reaches Lua as pay_fail.
					if(statuscode==-10)
					{
						//游戏没有初始化
					 	instance.runOnGLThread(new Runnable() {
							@Override
							public void run()
				 			{
				 				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(orderListener,"no_init");
				 				Cocos2dxLuaJavaBridge.releaseLuaFunction(orderListener);
				 			}
						});						
					}

					else if (statuscode == 0 && orderInfo != null) {
						// 支付成功
						instance.runOnGLThread(new Runnable() {
							@Override
							public void run()
				 			{
				 				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(orderListener,"success");
				 				Cocos2dxLuaJavaBridge.releaseLuaFunction(orderListener);
				 			}
						});						
					}
				
					else if(statuscode == -500){
						//支付过程中 用户退出支付
						instance.runOnGLThread(new Runnable() {
							@Override
							public void run()
				 			{
				 				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(orderListener,"pay_user_exit");
				 				Cocos2dxLuaJavaBridge.releaseLuaFunction(orderListener);
				 			}
						});		
					}
					else {
						instance.runOnGLThread(new Runnable() {
							@Override
							public void run()
				 			{
				 				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(orderListener,"pay_fail");
				 				Cocos2dxLuaJavaBridge.releaseLuaFunction(orderListener);
				 			}
						});
					}
				}
			};
			// Payment is started with the application context, while login and the charge screen
			// pass the activity.
			UCGameSDK.defaultSDK().pay(getApplicationContext(), pInfo, payCallBack);
		} catch (UCCallbackListenerNullException e) {

		}
    }
    
    // ------------------------------------------------------------------------
    // 创建浮点按钮
    // ------------------------------------------------------------------------
    public void createFloatButton()
    {

        // Called from the login success callback; both exceptions are swallowed, so a failed
        // button leaves the login result unchanged.
        try {
            // 创建浮点按钮
            UCGameSDK.defaultSDK().createFloatButton(this, new UCCallbackListener<String>() {
                @Override
                public void callback(int statuscode, String data) {
                }// callback
            });

            // 显示浮点按钮 参数1:Activity 参数2:按钮浮出X轴位置 参数3:按钮浮出Y轴位置
            UCGameSDK.defaultSDK().showFloatButton(this, 100, 50, true);
        } catch (UCCallbackListenerNullException e) {

        } catch (UCFloatButtonCreateException e) {

        }
    }  
        
    //记录日志信息
    public static void writeMsgLog(String msg)
    {
    	// The name is kept in a system property, so every call in the same process appends to one
    	// file; the first call fixes it as "/hello_eagle_debug_" plus the minute stamp plus
    	// ".txt".
    	String fileName = System.getProperty("hello.eagle.debugFileName");
    	if(fileName==null)
    	{
    		fileName = "/hello_eagle_debug_"+SDF.format(new Date())+".txt";
    		System.setProperty("hello.eagle.debugFileName",fileName);
    	}
    	
      	// The leading slash in the name still resolves under the external storage directory,
      	// because File joins it to that parent.
      	File f=new File(Environment.getExternalStorageDirectory(),fileName);
      	try{
      		if(!f.exists())
      		{
      			f.createNewFile();
      		}
      		// Opened in append mode, and byte 10 adds a newline after each message; any I/O error
      		// is silently dropped.
      		// The stream closes even when a write fails.
      		try (FileOutputStream fileOS=new FileOutputStream(f,true)) {
      			fileOS.write(msg.getBytes());
      			fileOS.write(10);
      		}
      	}
      	catch (Exception e){}
    }
    
    /**
     * Same steps as writeMsgLog, but with its own property and prefix, so Lua errors go to a
     * separate file.
     */
    public static void write_LUA_ERROR_Log(String LUA_ERROR)
    {
    	String fileName = System.getProperty("hello.eagle.errorFileName");
    	if(fileName==null)
    	{
    		fileName = "/hello_eagle_error_"+SDF.format(new Date())+".txt";
    		System.setProperty("hello.eagle.errorFileName",fileName);
    	}
    	
    	File f=new File(Environment.getExternalStorageDirectory(),fileName);
    	try{
      		if(!f.exists())
      		{
      			f.createNewFile();
      		}
      		try (FileOutputStream fileOS=new FileOutputStream(f,true)) {
      			fileOS.write(LUA_ERROR.getBytes());
      			fileOS.write(10);
      		}
    	}
    	catch (Exception e){}
    }
    
    //获取资源目录
    public static String getAppBaseResourcePath()
    {
      	// Needs onCreate to have run; returns the app's internal files directory.
      	return appBase.getFilesDir().getAbsolutePath();
    }
    
    //退出
    public static void exit()
    {
    	// The exit dialog runs on the UI thread; -702 ends the process with System.exit(0), -703
    	// returns to the game, and any other code does nothing.
    	instance.runOnUiThread(new Runnable() {  
            @Override  
            public void run() 
            { 
            	UCGameSDK.defaultSDK().exitSDK(instance,
    					new UCCallbackListener<String>() {
    						@Override
    						public void callback(int statuscode, String data) {
    						switch (statuscode) {
    							// 继续游戏
    							case -703:
    								break;
    							// 退出游戏
    							case -702:
    								System.exit(0);
    								break;
    						}// switch
    					}// callback
    				});
            }
            });
      	
      	
    }
    
    /**
     * Posts the login to the UI thread and stores the Lua handle that doSdkLogin's callback will
     * call.
     */
    public static void SDKInitlize(int listener_) 
	 {
	 	 //登陆按钮回调，在里面实现自身流程
		 instance.runOnUiThread(new Runnable() {  
             @Override  
             public void run() 
             { 
            	instance.doSdkLogin();
             }
		 });
    	 
    	 //传回lua函数的地址
    	 loginListener = listener_;
     }

    /**
     * Empty; login from Lua goes through SDKInitlize instead.
     */
    public static void staticDoSdkLogin()
    {
    	
    }
    
    public static void staticEnterUCRechargeCenter()
    {
	 	 //充值界面按钮回调，在里面实现自身流程
		 instance.runOnUiThread(new Runnable() {  
            @Override  
            public void run() 
            { 
            	instance.enterUCRechargeCenter();
            }
		 });
    }
  
    /**
     * Same pattern as SDKInitlize: the order string is posted to recharge on the UI thread, and
     * the handle is kept for the pay callback.
     */
    public static void staticRecharge(final String orderInfoStr,int listener_) 
	 {
	 	 //充值界面按钮回调，在里面实现自身流程
		 instance.runOnUiThread(new Runnable() {  
       @Override  
       public void run() 
       { 
       	instance.recharge(orderInfoStr);
       }
		 });
	       
       //传回lua函数的地址
       orderListener=listener_;
    }  
    
    //获取版本号
    public static int getAppVersionCode()
    {
      	// Delegates to the instance, so it returns 0 when the package lookup fails.
      	return instance.getVersionCode();
    }
    
    //游戏分包标签名
    public static String getchannelLabel()
    {
      	// Fixed to "uc", the same value as getPlatformChannel and the platform field of the login
      	// JSON.
      	return "uc";
    }
    
    //获取平台：
    public static String getPlatformChannel() 
    {
    	return "uc";
    }    
    
    // ------------------------------------------------------------------------
    // play video
    // ------------------------------------------------------------------------
    public static void playVideo(final String name, final int luaCallback)
    {
    	instance.runOnUiThread(new Runnable() {  
            @Override  
            public void run()
            {
            	// Each call builds a new view on the UI thread, hands it the activity and the Lua
            	// callback handle, and adds it last to the window's decor view.
            	videoView = new VideoView(instance, luaCallback);
            	videoView.setVideo(name);
            	ViewGroup group = (ViewGroup)instance.getWindow().getDecorView();
            	group.addView(videoView); 
            	videoView.setZOrderMediaOverlay(true);
            }
		 });
    }	
    
}
