/*
 * Fetches a URL's body as text with an Apache HttpClient on an AsyncTask worker. prepare creates
 * the worker and reports Init, and launch executes it. The background step fills the task's own
 * TaskResult, then onPostExecute passes status and reason to finish, which reports them at 100
 * percent. A cancel is checked between lines, and a non-200 reply or request exception ends as
 * Fail with NetError.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.update;

import android.os.AsyncTask;

import com.iflytek.elpmobile.parentassistant.utils.IoUtils;
import com.iflytek.elpmobile.parentassistant.utils.logger.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ProxySelector;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.params.CoreConnectionPNames;

/**
 * HttpGet
 * 
 */
public class HttpGetTask extends UpdateTask {
    
    private static final String TAG = "HttpGetTask";
    
    // 连接超时
    public static final int CONNECT_TIMEOUT = 10 * 1000;
    
    /**
     * An AsyncTask can be executed only once, so prepare creates a fresh worker each time it
     * succeeds.
     */
    private HttpGetWorker worker;
    
    public HttpGetTask(String urlPath, TaskCallback callback) {
        super(urlPath, callback);
    }
    
    @Override
    public boolean prepare() {
        NetworkStatus status = this.status.getStatus();
        
        // Only a task in Create may prepare. Any other state returns false without reporting
        // anything.
        if (NetworkStatus.Create == status) {
            worker = new HttpGetWorker();
            notifyProgress(0, NetworkStatus.Init, NetworkStatusReason.OK);
            return true;
        }
        else {
            return false;
        }
    }
    
    @Override
    public void launch() {
        // Callers may launch directly, because prepare runs here unless the task is already in
        // Init. If prepare fails, nothing runs and no callback fires.
        if (NetworkStatus.Init == status.getStatus() || prepare()) {
            worker.execute(url);
        }
    }
    
    @Override
    public void finish(NetworkStatus status, NetworkStatusReason reason) {
        // Progress is 100 whatever the outcome: success, failure or cancel.
        notifyProgress(100, status, reason);
    }
    
    private class HttpGetWorker extends AsyncTask<URL, Integer, TaskResult> {
        @Override
        protected TaskResult doInBackground(URL... urls) {
            return fetchContent(urls);
        }
        
        @Override
        protected void onPostExecute(TaskResult result) {
            // onPostExecute runs on the main thread, so finish and the callback see the result
            // there.
            publishResult(result);
        }
        
        protected TaskResult fetchContent(URL... urls) {
            // Writes into HttpGetTask.this.status and returns that same object, so status, reason
            // and message are updated in place before finish runs.
            TaskResult result = HttpGetTask.this.status;
            StringBuilder content = new StringBuilder();
            HttpClient client = new DefaultHttpClient();
            // 按 JVM 的代理设置（ProxySelector）选路由
            ((DefaultHttpClient) client).setRoutePlanner(new ProxySelectorRoutePlanner(client.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
            HttpResponse getHttpResponse = null;
            HttpGet get = null;
            
            client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, CONNECT_TIMEOUT);
            
            try {
                // HttpGet rejects a malformed URL string with IllegalArgumentException, which is
                // reported as ConnectionError instead of NetError.
                get = new HttpGet(urls[0].toString());
            }
            catch (IllegalArgumentException e) {
                Logger.e(TAG, String.format("new HttpGet Error!e.getMessage:%s", e.getMessage()));
                result.setStatus(NetworkStatus.Fail);
                result.setReason(NetworkStatusReason.ConnectionError);
                return result;
            }
            
            BufferedReader bufferedReader = null;
            InputStreamReader entityReader = null;
            String line = null;
            
            try {
                getHttpResponse = client.execute(get);
                
                if (getHttpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    HttpEntity entity = getHttpResponse.getEntity();
                    entityReader = new InputStreamReader(entity.getContent());
                    bufferedReader = new BufferedReader(entityReader);
                    
                    // readLine drops line terminators, so lines are joined without newlines. For
                    // example, lines a and b become ab.
                    while (!cancelled && (line = bufferedReader.readLine()) != null) {
                        content.append(line);
                    }
                    
                    // A cancelled read reports Cancel with reason OK and leaves the partial text
                    // out of the message.
                    if (cancelled) {
                        result.setStatus(NetworkStatus.Cancel);
                        result.setReason(NetworkStatusReason.OK);
                    }
                    else {
                        result.setStatus(NetworkStatus.Success);
                        result.setReason(NetworkStatusReason.OK);
                        result.setMessage(content.toString());
                    }
                }
                else {
                    // Throwing here sends a non-200 reply to the same catch as transport errors,
                    // which gives Fail with NetError.
                    throw new ClientProtocolException("getHttpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK");
                }
            }
            catch (Exception e) {
                Logger.e(TAG, String.format("doInBackground Error!e.getMessage:%s", e.getMessage()));
                result.setStatus(NetworkStatus.Fail);
                result.setReason(NetworkStatusReason.NetError);
            }
            finally {
                // Readers are closed and the connection manager is shut down on every path,
                // including cancel and failure.
                IoUtils.closeQuietly(bufferedReader);
                IoUtils.closeQuietly(entityReader);
                client.getConnectionManager().shutdown();
            }
            return result;
        }
        
        protected void publishResult(TaskResult result) {
            HttpGetTask.this.finish(result.getStatus(), result.getReason());
        }
    }
}
