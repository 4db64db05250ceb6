package com.galvimex.libs.tfc;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.galvimex.libs.net.CountingMultipartEntity;
import com.galvimex.libs.net.PersistentCookieStore;
import com.galvimex.libs.net.TFCCountingMultipartEntityListener;
import com.galvimex.libs.utils.JsonStringHelper;
import com.galvimex.libs.utils.TFCInstallation;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.ByteArrayBuffer;

/**
 * Asynctask pour faire les requêtes vers le serveur distant
 * 
 */
public class TFCRequest extends AsyncTask<HttpRequestBase, String, HashMap<String, Object>> implements TFCCountingMultipartEntityListener
{
    /** le nom du fichier pour les log */
    private static final String LOG_TAG = TFCRequest.class.getSimpleName();
    /** le context en cours */
    private Context mContext;
    /** les parametres de requete */
    private ConcurrentHashMap<String, Object> params = null;
    /** la méthode de réponse */
    private Method func = null;
    /** la méthode qui permet d'avoir la progression de l'envoi */
    private Method sendingInterface = null;
    /** la méthode qui permet d'avoir la progression de la réponse */
    private Method receivingInterface = null;
    /** la url cible */
    private String mUrl;
    /** la reference à la page en cours */
    private Object sender;
    /** le nom de la url racine */
    private final String _remoteUrl = "www.fanportal.example";
    /** la liste des cookies pour la session */
    protected ArrayList<Cookie> _cStore;
    /** booleans pour savoir si on sauvegarde les cookies de session et si on requête avec les cookies */
    private boolean _saveSessionCookies = false;
    private boolean _requestWithCookies = false;
    /** la liste des cookies stockées localement */
    protected List<Cookie> _TFCStoredCookie = null;
    /** boolean pour savoir si on peut suivre la progression */
    private boolean _couldDetermineFileLength = false;

    /**
     * Constructeur principal
     * 
     * @param context
     *            le Context en cours
     * @param url
     *            l'adresse cible
     * @param nvps
     *            les parametres à post
     * @param sender
     *            la reference à la page en cours
     * @param callBackMethod
     *            la méthode à executer à la fin de la requete
     */
    public TFCRequest(Context context, String url, ConcurrentHashMap<String, Object> nvps, Object sender, String callBackMethod)
    {
        super();
        mContext = context;
        mUrl = url;
        params = nvps;
        this.sender = sender;
        if (callBackMethod != null)
            setPointFunc(callBackMethod);
        setPointReceiveInterface();
        setPointSendInterface();
    }

    /**
     * Envoi la requète au serveur
     */
    public void connexion()
    {
        String requestUrl = mUrl.contains("http://") ? mUrl : "http://" + _remoteUrl + mUrl + ".ijson";
        if (mUrl.toLowerCase().contains("users/login"))
        {
            _saveSessionCookies = true;
            requestUrl = "http://" + _remoteUrl + mUrl;
        }

        HttpRequestBase request = null;
        if (requestUrl.toLowerCase().contains("mediametrie"))
            request = new HttpGet(requestUrl);
        else
        {
            // Si on requete vers le serveur distant on envoi les cookies
            if (requestUrl.toLowerCase().contains(_remoteUrl))
                _requestWithCookies = true;
            request = generatePostBody(requestUrl);
        }
        // gestion de la langue
        String iso = mContext.getResources().getConfiguration().locale.getLanguage();

        if (iso == null || iso.equalsIgnoreCase("en"))
            iso = "en-US,en;q=0.9";
        else
            iso += ",en-US;q=0.9,en;q=0.8";
        request.addHeader("Accept-Language", iso);
        this.execute(request);
    }
    
    /**
     * Créé le body de la requęte
     * 
     * @param url
     *            l'adresse cible
     * @return le HttpPost créé
     */
    private HttpPost generatePostBody(String url)
    {
        HttpPost request = null;
        if (TFCSession.getInstance() == null)
            return request;
        request = new HttpPost(url);
        // Créé le body de la requête
        MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        // Si des paramètres sont définis
        if (params != null && params.size() > 0)
        {
            HashMap<String, File> fileMap = new HashMap<String, File>();
            long totalSize = 0L;
            for (Map.Entry<String, Object> entry : params.entrySet())
            {
                // Gestion des fichiers
                if (entry.getValue() instanceof Uri)
                {
                    File file = new File(((Uri) entry.getValue()).getPath());
                    if (file.length() > 0L)
                    {
                        totalSize += file.length();
                        _couldDetermineFileLength = true;
                        fileMap.put(entry.getKey(), file);
                        params.remove(entry.getKey());
                    }
                }
                else
                {
                    totalSize += (entry.getKey().length() + ((String) entry.getValue()).length());
                }
            }
            if (_couldDetermineFileLength)
            {
                reqEntity = new CountingMultipartEntity(this, totalSize);
                for (Map.Entry<String, File> fileEntry : fileMap.entrySet())
                {
                    String filename = fileEntry.getValue().getName();
                    if (filename.endsWith("jpg") || filename.endsWith("jpeg") || filename.endsWith("JPG") || filename.endsWith("JPEG"))
                    {
                        reqEntity.addPart(fileEntry.getKey(), new FileBody(fileEntry.getValue(), "image/jpeg"));
                    }
                    else if (filename.endsWith("png") || filename.endsWith("PNG"))
                    {
                        reqEntity.addPart(fileEntry.getKey(), new FileBody(fileEntry.getValue(), "image/png"));
                    }
                    else if (filename.endsWith("bmp") || filename.endsWith("BMP"))
                    {
                        reqEntity.addPart(fileEntry.getKey(), new FileBody(fileEntry.getValue(), "image/bmp"));
                    }
                    else if (filename.endsWith("gif") || filename.endsWith("GIF"))
                    {
                        reqEntity.addPart(fileEntry.getKey(), new FileBody(fileEntry.getValue(), "image/gif"));
                    }
                }
            }
            for (Map.Entry<String, Object> entry : params.entrySet())
            {
                // Ajout des paramètres à la requête
                try
                {
                    reqEntity.addPart(entry.getKey(), new StringBody((String) entry.getValue(), Charset.forName("UTF-8")));
                }
                catch (UnsupportedEncodingException e1)
                {
                    e1.printStackTrace();
                }
            }
        }
        String uuid = TFCInstallation.id(mContext);
        String iso = mContext.getResources().getConfiguration().locale.getLanguage();
        String pname = mContext.getApplicationContext().getPackageName();
        // le template utilise le package d'une autre application
        if (pname.equals("com.galvimex.templateappsfan"))
            pname = "com.galvimex.andfanmarseille";
        try
        {
            reqEntity.addPart("ijson", new StringBody("ijson"));
            reqEntity.addPart("Apps_lang[apps_lng_iso2]", new StringBody(iso));
            reqEntity.addPart("Apps_lang[apps_lng_u_key]", new StringBody(pname));
            reqEntity.addPart("data[Devices][u_key]", new StringBody(uuid));
            reqEntity.addPart("data[Applis][u_key]", new StringBody(pname));
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        request.setEntity(reqEntity);
        return request;
    }

    @Override
    protected HashMap<String, Object> doInBackground(HttpRequestBase... params)
    {
        HashMap<String, Object> tmpMap = null;
        try
        {
            // création du client http
            HttpClient client = new DefaultHttpClient();
            if (_requestWithCookies)
            {
                PersistentCookieStore cookieManager = new PersistentCookieStore(mContext);
                List<Cookie> list = cookieManager.getCookies();
                if (list != null && list.size() > 0)
                {
                    for (int i = 0; i < list.size(); i++)
                    {
                        Cookie tCookie = list.get(i);
                        if (tCookie != null && tCookie.getName().length() > 0 && tCookie.getValue().length() > 0)
                            ((DefaultHttpClient) client).getCookieStore().addCookie(list.get(i));
                    }
                }
            }
            HttpResponse response = client.execute(params[0]);
            // si la execution est valide (status 200)
            if (response.getStatusLine().getStatusCode() == 200)
            {
                if (_saveSessionCookies)
                {
                    List<Cookie> list = ((DefaultHttpClient) client).getCookieStore().getCookies();
                    if (list != null && list.size() > 0)
                    {
                        PersistentCookieStore cookieManager = new PersistentCookieStore(mContext);
                        for (int i = 0; i < list.size(); i++)
                        {
                            Cookie tCookie = list.get(i);
                            if (tCookie.getDomain() != null && tCookie.getDomain().toLowerCase().contains("fanportal.example"))
                            {
                                cookieManager.addCookie(tCookie);
                            }
                        }
                    }
                }
                // Puis on lit la réponse de la requête et on l'ajoute au
                // HashMap
                long totalSize = response.getEntity().getContentLength();
                int editInterval = 1;
                if (totalSize > 100)
                    editInterval = Math.round((float) totalSize / 100);
                String retourServeurTmp = null;
                String retourServeur = null;
                BufferedInputStream buff = new BufferedInputStream(response.getEntity().getContent());
                ByteArrayBuffer buff2 = new ByteArrayBuffer(50);
                int tmp = 0;
                long nbReadChar = 0L;
                try
                {
                    while ((tmp = buff.read()) != -1)
                    {
                        buff2.append((byte) tmp);
                        
                        nbReadChar++;
                        editInterval--;
                        
                        if (totalSize > 0 && receivingInterface != null && editInterval <= 0)
                        {
                            editInterval = 1;
                            if (totalSize > 100)
                                editInterval = Math.round((float) totalSize / 100);
                            double tmpPercent = nbReadChar / (double) totalSize * 100;
                            if (tmpPercent > 100)
                                tmpPercent = 100;
                            transferred(false, tmpPercent);
                        }
                    }
                    retourServeurTmp = new String(buff2.toByteArray());
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                // On ferme le flux de lecture
                buff.close();
                // Si la réponse est une String vide
                if (retourServeurTmp instanceof String && retourServeurTmp.length() == 0)
                    tmpMap = null;
                else if (retourServeurTmp != null)
                {
                    retourServeurTmp = cleanDebug(retourServeurTmp);
                    retourServeur = retourServeurTmp.trim();
                    if (retourServeur.length() > 1)
                    {
                        tmpMap = JsonStringHelper.getHashMap(retourServeur);
                    }
                    else
                        tmpMap = null;
                }
            }
            else
                tmpMap = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            tmpMap = new HashMap<String, Object>();
        }
        return tmpMap;
    }

    /**
     * Nettoye la réponse de ses balises de debug
     * 
     * @param rep
     *            la réponse brute
     * @return la réponse nettoyée
     */
    private String cleanDebug(String rep)
    {
        // on cherche et supprime la balise de perf
        int index = rep.lastIndexOf("<!-- Cached Render Time");
        if (index >= 0)
            rep = rep.substring(0, index);
        // on cherche et supprime la balise sql
        index = rep.indexOf("/*<table");
        if (index >= 0)
            rep = rep.substring(0, index);
        return rep;
    }

    @Override
    public void transferred(boolean isUpload, double tmpPercent)
    {
        if (isUpload)
            publishProgress("UpProgress", String.valueOf(tmpPercent));
        else
            publishProgress("DlProgress", String.valueOf(tmpPercent));
    }

    @Override
    protected void onPostExecute(HashMap<String, Object> result)
    {
        super.onPostExecute(result);
        if (func != null)
        {
            try
            {
                // on execute la méthode de retour avec les datas
                func.invoke(sender, result);
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }
            catch (InvocationTargetException e)
            {
                e.printStackTrace();
            }
        }
        // la requêtes est terminée donc on remets notre boolean à false
        TFCSession session = TFCSession.getInstance();
        synchronized (session)
        {
            session.setRequesting(false);
        }
        // on vore les pointeurs
        func = null;
        sendingInterface = null;
        receivingInterface = null;
        sender = null;
        mContext = null;
        cancel(true);
    }

    @Override
    protected void onProgressUpdate(String... progress)
    {
        String type = progress[0];
        double percent = Double.parseDouble(progress[1]);
        if (type.equalsIgnoreCase("UpProgress") && sendingInterface != null)
        {
            try
            {
                // on execute la méthode de progress si elle existe sur le sender
                sendingInterface.invoke(sender, percent);
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }
            catch (InvocationTargetException e)
            {
                e.printStackTrace();
            }
        }
        else if (type.equalsIgnoreCase("DlProgress") && receivingInterface != null)
        {
            try
            {
                receivingInterface.invoke(sender, percent);
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }
            catch (InvocationTargetException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Définit le point de retour de la requêtes dans la class
     * 
     * @param p_func
     *            le nom de la méthode a executer apres la requête
     */
    private void setPointFunc(String p_func)
    {
        try
        {
            // recherche et selection de la methode
            func = sender.getClass().getDeclaredMethod(p_func, new Class[]
            {
                Class.forName("java.util.HashMap")
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void setPointSendInterface()
    {
        try
        {
            sendingInterface = sender.getClass().getDeclaredMethod("onSendingProgressChange", new Class[]
            {
                double.class
            });
        }
        catch (Exception e)
        {
            sendingInterface = null;
        }
    }

    private void setPointReceiveInterface()
    {
        try
        {
            receivingInterface = sender.getClass().getDeclaredMethod("onReceivingProgressChange", new Class[]
            {
                double.class
            });
        }
        catch (Exception e)
        {
            receivingInterface = null;
        }
    }
}
