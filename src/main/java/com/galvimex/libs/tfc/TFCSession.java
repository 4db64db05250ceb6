package com.galvimex.libs.tfc;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.galvimex.libs.net.PersistentCookieStore;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TFCSession {
	private static final String LOGTAG = "TFCSession"; 
	private Activity _assignedActivity = null;
	private Method _loginOk = null;
	private Method _loginKo = null;
	private Context mContext;
	private Object mViewObject;
	
	// All the session infos
	private String _sessKey;
	
	// _uid = session id returned by the server
	private long _uid = -1;
	
	private String _login = null;
	private String _email;
	private String _pass = null;
    
	// the following fields are filled from the parameters returned by the server after a valid login
    // language / category zone
    public String _sectionZone = null;
    private String _tagZone = null;
    // section id 
    public int _sectionId = 0;
    // sport name
    private String _sportsName = null;
    // app name
    private String _appsName = null;
    // app type
    public String _appsType = null; 
    // itunes store url
    private String _appsMarketUrl = null;
    private String _appsLogo = null;
    // tag id
    public int _fkTagId = 0;
    // tag key name
    public String _tagKeyNom = null;
    private String avatarUrl;
    // version of the application
    private String _appsVersion = null;
    private String chat;

	private static String appPackageName = null;
	
    // server time offset
	private long _servDec = 0;
    // timestamp serveur
    private long _servTime = 0;
    
    // request kept aside while the stored session is being logged in again
	private TFCRequest _pendingRequest = null;
	// true while a request is running
	private boolean _requesting = false;
	private boolean _loggedIn = false;
	
	private int tempsServ;
	private int banTime;
	private static final int connectionTimeout = 5;
	private static final int refreshsession = 300;
	private ConcurrentLinkedQueue<TFCRequest> requestQueue = new ConcurrentLinkedQueue<TFCRequest>();
	private Timer requestTimer = null;
	private SharedPreferences mAppPrefs;
	public static final int minLoginsLength = 4;
			
	// package-private constructor, use getInstance()
	TFCSession() {}
	
	public static TFCSession getInstance() {
		return TFCSessionHolder.instance;
	}
	
	private static class TFCSessionHolder {
		static final TFCSession instance = new TFCSession();
	}
	
	public String getUserLogin() {
		return _login;
	}
	/**
	 * this method logs the user in with the given login and password
	 * if login or password is missing or empty, no request is sent
	 */
	public boolean login(Context context, Object objectToCall, String login, String passe, String methodOk, String methodKo ) {
		if (context == null) return false;
		mContext = context;
		mViewObject = objectToCall;

		boolean result = false;
	    ConcurrentHashMap<String, Object> params = new ConcurrentHashMap<String, Object>();

	    if( (login!=null) && (passe!=null) &&(login.length()>0)&&(passe.length()>0)) {
	    	
	    	params.put("data[User][user_login]", login);
	    	params.put("data[User][user_pass]", passe);
	    	params.put("data[User][remember_me]", "1");
	    	if( methodOk!=null || methodKo!=null) {
	    		setLoginOk(methodOk);
	    		setLoginKo(methodKo); // use for callback methods
	    	} else {
	    		_loginKo=null;
	    		_loginOk=null;
	    	}
	    	TFCRequest request = new TFCRequest(mContext, "/users/login", params , this, "endConnexion");
	    	if(login!=null) {
	    		_login=login;
	    		_pass=passe;
	    	}
	    	this.send(request);
	    	result = true;
	    }
	    return result;
	}
	
	/**
	 * this method ends the session: the user info, the stored ones and the session cookie are
	 * forgotten, then method is called on the activity
	 */
	public void logout( Activity activity, String method) {
		mContext = activity;
		if(mAppPrefs == null) mAppPrefs = mContext.getSharedPreferences("TFCSession", android.content.Context.MODE_PRIVATE);
		mAppPrefs.edit().clear().commit();
		new PersistentCookieStore(mContext).clear();
		_loggedIn = false;
		_uid = -1;
		_sessKey = null;
		_login = null;
		_pass = null;
		try {
			activity.getClass().getDeclaredMethod(method, Class.forName("java.util.HashMap")).invoke(activity, (Object)null);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * this method restores the stored session info if the user has
	 * previously logged in this app, then asks the server to check
	 * the session
	 */
	public boolean restoreConnexion(Context context, Object objectToCall, String methodOk, String methodKo ) {
		if( context == null || objectToCall == null || methodOk == null || methodKo == null) return false;
		mContext = context;
		mViewObject = objectToCall;
		boolean result = false;
		
		//On cherche à restaurer la session si elle n'a pas encore été chargée
		if(this.isInscrit() && hasNet(context) && _uid <= 0)
		{
			this.restore();
		}
		
	    ConcurrentHashMap<String, Object> params = new ConcurrentHashMap<String, Object>();
	    params.put("data[User][remember_me]", "1");
    	TFCRequest request = new TFCRequest(mContext, "/users/iphonechecksession", params , this, "endConnexion");
		setLoginOk(methodOk);
		setLoginKo(methodKo);
    	this.send(request);	
    	result = true;

	    return result;
	}
	
	/********
	 * endConnexion()
	 * appelé par TFCRequest à la fin de la requête de connexion
	 * @param additionnalInfos informations utilisateur renvoyées par le serveur
	 */
	public void endConnexion( HashMap<String, Object> additionnalInfos){
		if(additionnalInfos == null || !(additionnalInfos instanceof HashMap) ){
			if(_loginKo != null && _loginKo.getName().equalsIgnoreCase("onLoginKo")) {
				try {
					_loginKo.invoke(mViewObject, (Object)null);
				}catch (IllegalArgumentException e1) {
					e1.printStackTrace();
				}catch (IllegalAccessException e2) {
					e2.printStackTrace();
				}catch (InvocationTargetException e3){
					e3.printStackTrace();
				}
			}
		}else{
			if(additionnalInfos.containsKey("sessionId") && additionnalInfos.get("sessionId") instanceof String) {
				this._uid = Long.valueOf((String)additionnalInfos.get("sessionId"));
				
				this._login = (String)additionnalInfos.get("sessionLogin");
				if((Boolean)additionnalInfos.get("sessionIsBlock") == true)
					this.banTime = ((Integer)additionnalInfos.get("sessionTimeBlock")).intValue();
				
				if(!(additionnalInfos.get("server") instanceof HashMap) || ((HashMap)additionnalInfos.get("server")).size()<=0 ){
					_servDec = 0;
					_servTime = 0;
				}
				
				// On recupere la categorie Iphone si elle existe
				HashMap<String, Object> _sectionIphone =  (HashMap<String, Object>)additionnalInfos.get("Iphone");
				if( _sectionIphone != null && _sectionIphone.containsKey("Appsiphone") && _sectionIphone.get("Appsiphone") instanceof HashMap ) {

					HashMap _appOptionsInfos =  (HashMap)_sectionIphone.get("Appsiphone");
					clearAppSessProps();
					
					// locales 
					_sectionZone = String.format(Locale.US, "%s/%s", (String)_appOptionsInfos.get("apps_lang_iso3"), (String)_appOptionsInfos.get("categorie_key_name"));
					_tagZone = (String)_appOptionsInfos.get("tag_key_nom");
			        // section id 
			        _sectionId = Integer.valueOf((String)_appOptionsInfos.get("fk_categorie_id"));
			        // sport name
			        _sportsName = (String)_appOptionsInfos.get("categorie_name");
			        // app name
			        _appsName = (String)_appOptionsInfos.get("apps_name");
			        // app type
			        _appsType = _appOptionsInfos.get("apps_type") instanceof String ? (String)_appOptionsInfos.get("apps_type") : null; 
			        // itunes store url
			        _appsMarketUrl = (String)_appOptionsInfos.get("apps_url_itune");
			        // tag id
			        _fkTagId = Integer.valueOf((String)_appOptionsInfos.get("fk_tag_id"));
			        // tag key name
			        _tagKeyNom = (String)_appOptionsInfos.get("tag_key_nom");
			        // version of the application
			        _appsVersion = (String)_appOptionsInfos.get("apps_version");

			        _loggedIn = true;
				}else {
					_sectionZone = "gbr/football";
					_tagZone = "thefanclub";
			        // section id 
			        _sectionId = 7;
			        // sport name
			        _sportsName = "football";
			        // app name
			        _appsName = "TheFanClub";
			        // app type
			        _appsType = "fan_club"; 
			        // itunes store url
			        _appsMarketUrl = "http://itunes.apple.com/ie/app/football-10-pro/id312996331?mt=8";
			        // tag id
			        _fkTagId = 41838;
			        // tag key name
			        _tagKeyNom = "liverpool";
			        // version of the application
			        _appsVersion = "1.0";

			        _loggedIn = true;
				}
				
				this.save();
				
				if(_loginOk == null) {
					// no callback: send the request kept aside, if any
					if(_pendingRequest!=null) {
						TFCRequest req= _pendingRequest;
						_pendingRequest = null;
						this.send(req);
					}
					
				} else {
					try {
						_loginOk.invoke(mViewObject, additionnalInfos);
					}catch (IllegalArgumentException e1) {
						e1.printStackTrace();
					}catch (IllegalAccessException e2) {
						e2.printStackTrace();
					}catch (InvocationTargetException e3){
						e3.printStackTrace();
					}
				}

			} else {
				_loggedIn = false;
				_login = null;
				_pass = null;
				_uid = 0;
				if(_loginKo != null) {
					try {
						_loginKo.invoke(mViewObject, additionnalInfos);
					}catch (IllegalArgumentException e1) {
						e1.printStackTrace();
					}catch (IllegalAccessException e2) {
						e2.printStackTrace();
					}catch (InvocationTargetException e3){
						e3.printStackTrace();
					}
				}
			}
			additionnalInfos.clear();
		
	    }
		
		// a request kept aside for a login that failed is sent all the same, so that its caller gets its answer
		if(_pendingRequest!=null) {
			TFCRequest req= _pendingRequest;
			_pendingRequest = null;
			this.send(req);
		}
		_loginOk = null;
		_loginKo = null;
		mViewObject = null;
		mContext = null;
	}
	
	private void clearAppSessProps() {
		_sectionZone = null;
		_tagZone = null;
        _sectionId = 0;
        _sportsName = null;
        _appsName = null;
        _appsType = null; 
        _appsMarketUrl = null;
        _fkTagId = 0;
        _tagKeyNom = null;
        _appsVersion = null;
	}

	/**
	 * this method sends a signup request to the server with the values provided by the user
	 */
	public boolean inscription(String mailbox, String passe, String login, Object objectToCall, String methodOk, String methodKo ) {
		mViewObject = objectToCall;
		
		setLoginOk(methodOk);
		setLoginKo(methodKo);

		ConcurrentHashMap<String, Object> params = new ConcurrentHashMap<String, Object>();
	    if((mailbox!=null) && (passe!=null) && (login!=null) && login.length() >= minLoginsLength && passe.length() >= minLoginsLength ){
	    	
	    	params.put("data[User][user_email]", mailbox);
	    	params.put("data[User][user_login]", login);
	    	params.put("data[User][u_pass]", passe);
	    	params.put("data[User][remember_me]", "1");
	    	params.put("data[User][fk_categorie_id]", String.valueOf(1));
	    	TFCRequest request = new TFCRequest(mContext, "/users/signup", params, this, "endInsc");
	    	this.send(request) ;
	    }

	    return true;
	}
	
	/********
	 * endInsc()
	 * appelé par TFCRequest à la fin de la requête d'inscription
	 * @param additionnalInfos informations renvoyées par le serveur
	 */
	
	public void endInsc(HashMap<String, Object> additionnalInfos) {
		if(additionnalInfos != null && (!(additionnalInfos instanceof HashMap) || additionnalInfos.size() != 0 && !additionnalInfos.containsKey("error")) ) {
			try {
				_loginOk.invoke(mViewObject, additionnalInfos);
			}catch (IllegalArgumentException e1) {
				e1.printStackTrace();
			}catch (IllegalAccessException e2) {
				e2.printStackTrace();
			}catch (InvocationTargetException e3){
				e3.printStackTrace();
			}
		} else {
			try {
				_loginKo.invoke(mViewObject, additionnalInfos);
			}catch (IllegalArgumentException e1) {
				e1.printStackTrace();
			}catch (IllegalAccessException e2) {
				e2.printStackTrace();
			}catch (InvocationTargetException e3){
				e3.printStackTrace();
			}
		}
		
		_loginOk = null;
		_loginKo = null;
		mViewObject = null;
		mContext = null;
	}
	
	/**
	 * this method stores all user info in preferences
	 */
	private void save(){
		if(mContext != null) { 
			if(mAppPrefs == null) mAppPrefs = mContext.getSharedPreferences("TFCSession", android.content.Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = null;
			if(_sessKey != null || _login != null || _pass != null) {
				edit = mAppPrefs.edit();
			}
			if( edit!=null ) {
				if( _uid>0 )  edit.putLong("TFCUserId", this._uid);
				else edit.remove("TFCUserId");
				if( _sessKey!=null && _sessKey.length()>0 )  {
					edit.putString("TFCSessionKey", _sessKey);
				} else  edit.remove("TFCSessionKey");
				if( _login!=null && _login.length()>0 )  edit.putString("TFCLogin", _login);
				else edit.remove("TFCLogin");
				if( _pass!=null && _pass.length()>0 )  edit.putString("TFCPasse", _pass);
				else edit.remove("TFCPasse");
			}
			if( edit!=null ) edit.commit(); 
			if( _uid>0 && _login!=null && _login.length()>0 && _pass != null ) _pass.length();
		}
	}
	/**
	 * this method restores user info (available in preferences)
	 */
	public void restore() {
		if(mContext != null) { 

			if(mAppPrefs == null) mAppPrefs = mContext.getSharedPreferences("TFCSession", android.content.Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = null;
			
			if(_sessKey != null || _login != null || _pass != null) {
				edit = mAppPrefs.edit();
			}
			if( _uid<=0 && mAppPrefs.contains("TFCUserId"))  {
				this._uid = mAppPrefs.getLong("TFCUserId", -1);
			} 
			if( _sessKey != null ) {
				edit.putString("TFCSessionKey", _sessKey);
			} else {
				_sessKey = mAppPrefs.getString("TFCSessionKey", null);
			}
			if( _login != null ) {
				edit.putString("TFCLogin", _login);
			} else {
				_login = mAppPrefs.getString("TFCLogin", null);
			}
			if( _pass != null ) {
				edit.putString("TFCPasse", _pass);
			} else {
				_pass = mAppPrefs.getString("TFCPasse", null);
			}
			if( edit!=null ) edit.commit(); 
		}
	}
	/**
	 * this listener method gets the messages sent by the server
	 * once all info have been sent from server, session infos may be used to notify a success
	 *  or an error
	 */
	public void loginListener(HashMap<String, Object> additionnalInfos){

		if(_loginKo != null && (additionnalInfos==null || additionnalInfos.size()<=0 || !additionnalInfos.containsKey("sessionId") || !(additionnalInfos.get("sessionId") instanceof java.lang.String)) ) {
			try {
				_loginKo.invoke(mViewObject, (Object)null);
			}catch (IllegalArgumentException e1) {
				e1.printStackTrace();
			}catch (IllegalAccessException e2) {
				e2.printStackTrace();
			}catch (InvocationTargetException e3) {
				e3.printStackTrace();
			}
		} else if( _loginOk != null ) {
			try {
				_loginOk.invoke(mViewObject, additionnalInfos );
			}catch (IllegalArgumentException e1) {
				e1.printStackTrace();
			}catch (IllegalAccessException e2) {
				e2.printStackTrace();
			}catch (InvocationTargetException e3){
				e3.printStackTrace();	
			}
		}
	}
	/**
	 * this method returns True if the user is logged in, False if not	
	 */	
	public boolean isLogged(){
		return _loggedIn;
	}
	
	/**
	 * this method returns True if the user has already logged in
	 */
	public boolean isInscrit() {
		if(mContext != null) { 
			if(mAppPrefs == null) mAppPrefs = mContext.getSharedPreferences("TFCSession", android.content.Context.MODE_PRIVATE);
			if( mAppPrefs instanceof SharedPreferences )
				return (   mAppPrefs.contains("TFCUserId")  
						&& mAppPrefs.contains("TFCLogin") 
						&& mAppPrefs.contains("TFCPasse") 
						&& mAppPrefs.getString("TFCLogin", null) != null 
						&& mAppPrefs.getString("TFCPasse", null) != null 
					);
		}
		return false; 
	}
	
	/**
	 * this method checks the connexion
	 */
	public boolean hasNet(Context context) {
		if( context!=null ) mContext = context;
		if( mContext != null ) {
			ConnectivityManager conMan = (ConnectivityManager) mContext.getSystemService (Context.CONNECTIVITY_SERVICE);
			  NetworkInfo netInfo = conMan.getActiveNetworkInfo();
			  
			  if (netInfo != null && netInfo.getType() >= 0 && netInfo.isConnected()) {
				  return true;
			  }
		}
		return false;
	}
	
	public boolean getPageConnected(Object object, Context context, String methodEnd, String url, ConcurrentHashMap<String, Object> params, int maxTimeOut) {
		if(!hasNet(context))
		{
			Toast.makeText(context, context.getString(R.string.tfcsess_no_connection), Toast.LENGTH_SHORT).show();
			return false;
		}
		else
		{
			this.getPage(object, context, methodEnd, url, params, maxTimeOut);
			return true;
		}
	}
	
	/**
	 * this method is called to send a request to the TFCServer
	 * User info is first checked and a connection might be done before 
	 * the request is really sent to the server
	 */
	public void getPage(Object object, Context context, String methodEnd, String url, ConcurrentHashMap<String, Object> params, int maxTimeOut ) {
    	TFCRequest request = new TFCRequest(context, url, params, object, methodEnd);
    	
    	if(isInscrit() && hasNet(null) && _uid <= 0)
		{
			this.restore();
			_pendingRequest = request;
			this.login(context, object, _login, _pass, null, null);
		}
    	else
    	{
    		this.send(request);
    	}
	}
	
	/**
	 * this method is called to send a request to the TFCServer
	 * User info is first checked and a connection might be done before 
	 * the request is really sent to the server
	 */	
	public void getPage( Object object, Activity activity, String methodEnd, String url, ConcurrentHashMap<String, Object> params, int maxTimeOut ) {
		mContext = activity;
		getPage( object, mContext, methodEnd, url, params, maxTimeOut);		
	}
	/**
	 * this method sends the request to the TFCServer, or queues it if a request is already running
	 */
	private void send(TFCRequest request){
		performRequest( request, true );
	}
	
	private boolean performRequest( TFCRequest request, boolean queueIfBusy ) {
		boolean res = false;
		
		synchronized (this) {
			if (_requesting) {
				if ( queueIfBusy )
					enqueueRequest( request );
			} else {
				this._requesting=true;
				request.connexion();
				res = true;
			}
		}
		
		return res;
	}
	
	private void enqueueRequest( TFCRequest request ) {
		requestQueue.add( request );
		startFlushTimer();
	}
	
	final void requestTimerReady() {
		if (requestTimer!=null) {
			requestTimer.cancel();
			requestTimer = null;
		}
		flushRequestQueue();
	}
	
	private void setReqTimer() {
		if (requestTimer == null) {
			// set up timer
			requestTimer = new Timer( "monTimer" );
			requestTimer.schedule( new TimerTask() {
				@Override
				public void run() {
					requestTimerReady();
				}
			}, 1000 );
		}
	}
	
	private void startFlushTimer() {
		if (requestTimer==null)
			setReqTimer();
	}
	
	private void flushRequestQueue() {
		synchronized (requestQueue) {
			while (requestQueue.size()>0) {
				if (!performRequest( requestQueue.peek(), false )) {
					// couldn't fire! start timer and leave
					startFlushTimer();
					break;
				}
				requestQueue.poll();
			}
		}
	}
		
	public void setRequesting(boolean val) {
		_requesting = val;
	}
	
	private void setLoginOk(String methodName) {
		try {
			_loginOk = mViewObject.getClass().getDeclaredMethod(methodName, Class.forName("java.util.HashMap"));
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void setLoginKo(String methodName) {
		try {
			_loginKo = mViewObject.getClass().getDeclaredMethod(methodName, Class.forName("java.util.HashMap"));
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public long get_uid()
	{
		return _uid;
	}

	public void set_uid(long _uid)
	{
		this._uid = _uid;
	}
    public boolean isDataAvailable(Context c) {
        boolean isDateAvail = false;
        ConnectivityManager connectivityManager = 
        (ConnectivityManager)c.getSystemService(Context.CONNECTIVITY_SERVICE);
        
        if (c != null && connectivityManager != null) {
            NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();

            if (allNetworkInfo != null) {
                for (int i = 0; i < allNetworkInfo.length; i++) {
                    if (allNetworkInfo[i].isConnected()) {
                        isDateAvail = true;
                        break;
                    }
                }
            }
        }
        return isDateAvail;
    }
}
