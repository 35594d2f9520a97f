/*
 * Keeps one manager per process that sends play-control commands to a media renderer through the
 * JNI bridge and relays the renderer's replies to registered listeners. Callers get the instance
 * from getUniqueInstance, then call createDLNAPlayController to register it as a JNI monitor
 * before commands or recommendations are sent. Incoming notifications pass from
 * onPlayControlNotify through updateDlnaControlResponse to every DlnaControlRespondListener. The
 * pushed media, player state, listener list and avMediaInfo are static, so they outlive
 * cleanUpDLNAPlayController, which only drops the controller and the singleton. Thumbnails are
 * read from two cache folders or fetched over HTTP.
 */
package com.zalmevik.dlna.model.implementation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalmevik.dlna.common.Log;
import com.zalmevik.dlna.jni.JniDlnaPlayControl;
import com.zalmevik.dlna.model.interfaces.IMedia;
import com.zalmevik.dlna.model.interfaces.IMediaAV;
import com.zalmevik.dlna.model.interfaces.IMediaPicture;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;

import junit.framework.Assert;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class DLNAControlManager implements JniDlnaPlayControl.PlayControlListener {

    private static final String TAG = "DlnaControlManager";
    /**
     * Sent as the class of every outgoing command; notifications from "remote" are accepted only
     * when their class matches this value.
     */
    private String op_class = "dlna";
    /**
     * Set by setPushedMeidaInfo or restored by the constructor, and read by doRecommendationToDmr.
     */
    public static IMedia pushedMedia;
    /**
     * Updated from DLNA_STATUS notifications; because it is static it keeps its value across
     * cleanUp and new instances.
     */
    public static String curPlayerState;
    private String curdmrID;
    private JniDlnaPlayControl playController;
    /**
     * Volatile so the unlocked first check in getUniqueInstance sees a fully built instance.
     */
    private static volatile DLNAControlManager mUniqueInstance = null;
    /**
     * Holds the last decoded image and is shared by all getBitmap calls; cleanUp resets it.
     */
    Bitmap bitmap;
    /**
     * Folders under the app cache directory, created by the constructor and searched by getBitmap
     * in this order.
     */
    File cacheDir160;
    File cacheDir120;
    
    /**
     * Guarded by its own monitor in the append, remove and notify methods.
     */
    private static ArrayList<DlnaControlRespondListener> mDlnaControlRespondListeners = new ArrayList<DlnaControlRespondListener>();
    
    /**
     * For DLNA_CURPOS and DLNA_Duration the parameter arrives already reduced to its "target"
     * field.
     */
    public interface DlnaControlRespondListener {
        void onDlnaControlResponseNotify(String op_type, String op_para);
    }
    
    public String getCurrentdmrID(){
        return curdmrID;
    }
    
    private void setCurrentdmrID(String dmrID){
        curdmrID = dmrID;
    }
    
    public String getCurPlayerState(){
        return curPlayerState;
    }
    
    public static void setCurPlayerState(String state){
        curPlayerState = state;
    }
    
    /**
     * Copies the title, thumbnail and type into the static avMediaInfo record; for a picture,
     * mediaDuration keeps whatever value it held before.
     */
    public void setPushedMeidaInfo(int mediaType, IMedia media){
        // type 0 is a picture, anything else is audio/video
        if(mediaType == 0){
            avMediaInfo.mediaTitle = media.getGenericTitle();
            avMediaInfo.mediaThumnailUrl = media.getThumbnailUrl();
            avMediaInfo.mediaType = mediaType;
            
        }else{
            // Any non-zero type must be an IMediaAV, or the cast throws ClassCastException.
            avMediaInfo.mediaTitle = ((IMediaAV)media).getGenericTitle();
            avMediaInfo.mediaThumnailUrl = ((IMediaAV)media).getThumbnailUrl();
            avMediaInfo.mediaDuration = ((IMediaAV)media).getDuration();
            avMediaInfo.mediaType = mediaType;
        }
        pushedMedia = media;
    }
    
    /**
     * One shared record of the last pushed item, held in static fields rather than per object.
     */
    public static class avMediaInfo{
        public static String mediaTitle;
        public static String mediaThumnailUrl;
        public static String mediaDuration;
        public static int mediaType;
    }
    
    /**
     * Private, so getUniqueInstance is the only way to build one; reads the default renderer id
     * from preferences.
     */
    private DLNAControlManager(Context appcontext){
        HisenseDLNAPreferenceManager pManager = new HisenseDLNAPreferenceManager(appcontext);
        curdmrID = pManager.getDefaultDMRID();
        cacheDir160 = new File(appcontext.getCacheDir(),String.valueOf(160));
        cacheDir120 = new File(appcontext.getCacheDir(),String.valueOf(120));
        if(!cacheDir160.exists()){
            cacheDir160.mkdirs();
        }
        if(!cacheDir120.exists()){
            cacheDir120.mkdirs();
        }
        
        // Restores the last pushed item so a new manager can recommend it again; types other than
        // 0, 1 and 2 leave pushedMedia unchanged.
        if(DMRStatus.getLastPushedMedia() != null){
            // types 1 and 2 are audio/video, type 0 is a picture
            if(DMRStatus.getLastPushedMedia().getType() == 2 || 
                    DMRStatus.getLastPushedMedia().getType() == 1){
                pushedMedia = (IMediaAV)DMRStatus.getLastPushedMedia();
            }else if(DMRStatus.getLastPushedMedia().getType() == 0){
                pushedMedia = (IMediaPicture)DMRStatus.getLastPushedMedia();
            }
        }
    }
    
    
    /**
     * Looks up the 160 cache, then the 120 cache, then downloads; returns null on a non-200 status
     * or any exception.
     */
    public Bitmap getBitmap(String thumnailUrl){
        InputStream instream = null;
        File tempfile = null;
        boolean tmpFileCreated = false;
        
        // The file name is the URL's hashCode as text, which may be negative, e.g. "-1520843"; a
        // null URL throws before the try block.
        String filename = String.valueOf(thumnailUrl.hashCode());
        Log.d(TAG, "getBitmap " + filename);
        File cacheFile160 = new File(cacheDir160, filename);
        // decodeFile gives null for an unreadable file, in which case the next source is tried.
        if(cacheFile160.exists()){
            bitmap = BitmapFactory.decodeFile(cacheFile160.getPath());
            if(bitmap != null){
                Log.d(TAG, "get bitmap from cached folder");
                return bitmap;
            }
        }

        File cacheFile120 = new File(cacheDir120, filename);
        if(cacheFile120.exists()){
            bitmap = BitmapFactory.decodeFile(cacheFile120.getPath());
            if(bitmap != null){
                Log.d(TAG, "get bitmap from cached folder");
                return bitmap;
            }
        }

        try{
            URL bitmapUrl = new URL(thumnailUrl);
            if(bitmapUrl != null){
                Log.d("ImageDownloader", " bitmap url "+bitmapUrl);
                HttpGet httpRequest = new HttpGet(bitmapUrl.toURI());
                HttpClient httpclient = new DefaultHttpClient();
                Log.d(TAG, "wait response from server");
                // Blocks until the server answers, so callers should run this off the UI thread.
                HttpResponse response = httpclient.execute(httpRequest);
                int statusCode = response.getStatusLine().getStatusCode();
                Log.d(TAG, "observer response from server");
                if(statusCode !=  HttpStatus.SC_OK){
                    Log.d("ImageDownloader","Error " + statusCode + " while retrieving bitmap from " + bitmapUrl);
                    return null;
                }
                final HttpEntity entity = response.getEntity();
                if(entity != null){
                    // Reads the whole body into memory before decoding.
                    BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
                    instream = bufHttpEntity.getContent();
                    bitmap = BitmapFactory.decodeStream(instream);
                }
            }
            // This returns the field, so a response without an entity yields the image left by an
            // earlier call, and undecodable data yields null.
            return bitmap;
        }catch(MalformedURLException exception){
            return null;
        }catch(URISyntaxException exception){
            return null;
        }catch(ClientProtocolException exception){
            return null;
        }catch(IOException exception){
            return null;
        }catch (Exception exception){
            return null;
        }finally{
            // Closes the buffered stream on every path, including early returns.
            if(instream != null){
                try {
                    instream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(tmpFileCreated){
                tempfile.delete();
            }
        }
    }
    
    /**
     * Volume passes para unchanged; seek wraps it as JSON, e.g. "00:01:30" becomes
     * {"unit":"REL_TIME","target":"00:01:30"}; every other type sends "TBD". If JSON building
     * fails, null is sent. Returns the native call's result code.
     */
    public int SendDlnaControlcmd(String op_type, String para){
        String op_para = null;
        
        if(op_type.equalsIgnoreCase("DLNA_SET_VOLE")){
            op_para = para;
        }else if (op_type.equalsIgnoreCase("DLNA_SEEK")){
            try {
                op_para = new JSONStringer().object().key("unit").value("REL_TIME").key("target").value(para).endObject().toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            op_para = "TBD";
        }
        return JniDlnaPlayControl.dlnaPlayControlInfoSend(op_class,op_type,op_para);
    }
    
    /**
     * Assert throws on a null id. Only the first call creates a controller; later calls with
     * another id are ignored until cleanUp.
     */
    public void createDLNAPlayController(String dmrID){
        Assert.assertNotNull(dmrID);
        if(playController == null){
            Log.d(TAG,"create dlna play control listener");
            playController = new JniDlnaPlayControl(dmrID);
            JniDlnaPlayControl.appendPlayControlMonitor(this);
        } 
    }
    
    /**
     * Clearing mUniqueInstance makes the next getUniqueInstance build a fresh manager, while the
     * static media, state and listener list remain.
     */
    public void cleanUpDLNAPlayController(){
        Log.d(TAG,"clean dlna play control listener");
        JniDlnaPlayControl.removePlayControlMonitor(this);
        playController = null;
        bitmap = null;
        mUniqueInstance = null;
    }
    

    /**
     * Null listeners are ignored; duplicates are kept and each copy is notified.
     */
    public static void appendDlnaControlMonitor(DlnaControlRespondListener listener) {
        synchronized(mDlnaControlRespondListeners) {
            if (listener != null) {
                Log.d(TAG, "add DlnaControlRespondlistener");
                mDlnaControlRespondListeners.add(listener);
            }
        }
    }

    /**
     * ArrayList.remove drops only the first matching entry.
     */
    public static void removeDlnaControlMonitor(DlnaControlRespondListener listener) {
        synchronized(mDlnaControlRespondListeners) {
            if (listener != null) {
                mDlnaControlRespondListeners.remove(listener);
            }
        }
    }

    /**
     * Accepts a notification only from the current target renderer, or from "remote" with class
     * "dlna"; all others are dropped. The player state is stored before listeners are told.
     */
    @Override
    public void onPlayControlNotify(JniDlnaPlayControl.DlnaPlayControlInfo controlInfo) {
        Log.d(TAG, String.format("onPlayControlNotify control info: Device id%s, class :%s, type:%s, param:%s ", controlInfo.getDeviceId(), 
                controlInfo.getOpClass(), controlInfo.getOpType(), controlInfo.getOpPara()));
        if(controlInfo.getDeviceId().equalsIgnoreCase(JniDlnaPlayControl.getTargetDMRID())
                || (controlInfo.getDeviceId().equalsIgnoreCase("remote") && controlInfo.getOpClass().equalsIgnoreCase("dlna"))) {
            
            if(controlInfo.getOpType().equalsIgnoreCase("DLNA_STATUS")){
                Log.d(TAG, "set current player state" + controlInfo.getOpPara());
                setCurPlayerState(controlInfo.getOpPara());
            }
            
            updateDlnaControlResponse(controlInfo.getOpType(),controlInfo.getOpPara());
        }
    }
    
    /**
     * For position and duration, the JSON "target" is extracted, e.g. {"target":"00:02:10"} gives
     * "00:02:10"; on a parse failure "TBD" is passed instead.
     */
    private void updateDlnaControlResponse(String op_type, String op_para) {
        String para = "TBD";
        if(op_type.equalsIgnoreCase("DLNA_CURPOS") || op_type.equalsIgnoreCase("DLNA_Duration")){
            try {
                JSONObject jobj = new JSONObject(op_para);
                para = jobj.getString("target");
                Log.d(TAG,"receive cur position is"+para);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            para = op_para;
        }
        synchronized (mDlnaControlRespondListeners) {
            try {
                int count = mDlnaControlRespondListeners.size();
                // Iterating backwards lets null entries be removed without skipping the next
                // listener.
                for (int i = count - 1; i >= 0; i--) {
                    DlnaControlRespondListener listener = mDlnaControlRespondListeners.get(i);
                    if (listener == null) {
                        mDlnaControlRespondListeners.remove(i);
                    } else {
                        listener.onDlnaControlResponseNotify(op_type,para);
                        Log.d(TAG,"notify dlna control response op_type is"+ op_type + "para is" + para);
                    }
                }
            } catch(Exception e) {
                Log.d(TAG, "mPlayControlListeners error: " + e.getMessage());
            }
        }
    }
    

    /**
     * Double-checked locking on the JNI class; appContext is used only when the first instance is
     * created.
     */
    public static DLNAControlManager getUniqueInstance(Context appContext) {
        if (mUniqueInstance == null) {
            synchronized(JniDlnaPlayControl.class) {
                if(mUniqueInstance == null) {
                    Log.d(TAG, "create dlna control listner");
                    mUniqueInstance = new DLNAControlManager(appContext);
                }
            }
        }
        return mUniqueInstance;
    }
    
    /**
     * Returns -1 unless both a controller and a pushed item exist; otherwise returns the native
     * result.
     */
    public int doRecommendationToDmr(){
        int ret = -1;
        Log.d(TAG,"prepare recommend media to TV");
        if(playController == null){
            Log.d(TAG,"playcontroller is null");
        }
        
        if(pushedMedia == null){
            Log.d(TAG,"pushed media is null");
        }
        if(playController != null && pushedMedia != null){
            Log.d(TAG,"call recommend");
            ret = JniDlnaPlayControl.doRecommendationToDmr(pushedMedia);
            if(ret == 0){
                // Recorded only on success (0), so the constructor can restore it later.
                DMRStatus.setLastPushedMedia(pushedMedia);
            }
        }
        return ret;
    }
}
