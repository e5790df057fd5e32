/*
 * Downloads one URL into a local file and resumes from the file's current length when the server
 * answers range requests. prepare reads the content length over HttpURLConnection, probes range
 * support with a bytes=0-1 GET, opens the file at its end and sets the HttpClient timeouts.
 * downloadAll then fetches 512 KB ranged blocks, or the whole body in one request, appending each
 * read to outputFile and adding it to downloadedBytes. DownloadRunnable drives these steps on its
 * own thread, and ProgressTask reports the percentage every second until finish cancels it. The
 * cancelled flag is checked between blocks and between reads.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.update;

import com.iflytek.elpmobile.parentassistant.utils.IoUtils;
import com.iflytek.elpmobile.parentassistant.utils.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.ProxySelector;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 下载任务实体
 * 
 */
public class DownloadTask extends UpdateTask {
    private static final String TAG = "DownloadTask";
    // 文件连接超时
    public static final int CONNECT_TIMEOUT = 20 * 1000;
    // 读缓存
    private static final int READ_BUFFER = 4 * 1024;
    // 分块下载大小
    private static final int BLOCK_SIZE = 512 * 1024;
    private static final int BUFFER_SIZE_READ = 1000;
    
    // 进度任务
    Timer progressTimer;
    /**
     * DownloadRunnable creates both the timer and this task before downloading, and finish cancels
     * both, so finish must only run after they are set.
     */
    ProgressTask progressTask;
    
    // 文件总大小
    private long totalSize;
    
    // 本地文件绝对路径
    private String filePath;
    
    // 是否支持断点续传
    private boolean supportsRange;
    // 本次下载从哪个位置开始的
    private long startOffset;
    // 已下载多少字节
    private long downloadedBytes;
    
    // 网络连接参数
    private HttpParams httpParams;
    // 本地文件访问实例
    RandomAccessFile outputFile;
    
    /**
     * 构造函数
     * 
     * @param urlPath 下载链接地址
     * @param savePath 下载文件保存绝对路径
     * @param callback 结果回调
     */
    public DownloadTask(String urlPath, String savePath, TaskCallback callback) {
        super(urlPath, callback);
        // finish also puts this path into the result message so the callback can find the
        // downloaded file.
        filePath = savePath;
    }
    
    /**
     * 获取文件大小
     * 
     * @return 文件大小
     * @throws IOException
     */
    private int fetchContentLength() throws IOException {
        // Opens a connection only to read its length header. getContentLength returns -1 when the
        // length is unknown, and prepare treats that as a connection error.
        HttpURLConnection uc = (HttpURLConnection) url.openConnection();
        uc.setConnectTimeout(CONNECT_TIMEOUT);
        
        int contentLength = uc.getContentLength();
        uc.disconnect();
        return contentLength;
    }
    
    /**
     * 创建下载文件
     * 
     * @param length 期望得到长度
     * @return 创建结果
     */
    private NetworkStatusReason prepareLocalFile(long length) {
        NetworkStatusReason result = NetworkStatusReason.OK;
        try {
            // 创建文件
            File file = new File(filePath);
            
            boolean isExist = file.exists();
            
            // Without range support an existing file is deleted so the download restarts at byte
            // zero. With range support the existing bytes are kept and writing continues after
            // them.
            if (!supportsRange && isExist) {
                file.delete();
                isExist = false;
            }
            
            if (!isExist) {
                file.createNewFile();
            }
            
            long currentFileSize = file.length();
            
            // A local file longer than the remote length cannot be a partial copy, so it is
            // rejected instead of appended to. For example, a 900-byte file against a length of
            // 800 returns LocalFileRangeError.
            if (currentFileSize > length) {
                return NetworkStatusReason.LocalFileRangeError;
            }
            
            try {
                outputFile = new RandomAccessFile(file, "rw");
                // Seeking to the end makes every later write an append.
                outputFile.seek(currentFileSize);
            }
            catch (Exception e) {
                Logger.e(TAG, String.format("new RandomAccessFile error!e.getMessage:%s", e.getMessage()));
                return NetworkStatusReason.IOError;
            }
            
            // Progress starts at the resumed size. For example, 262144 bytes kept out of 1048576
            // report 25 percent immediately.
            startOffset = currentFileSize;
            downloadedBytes = currentFileSize;
            result = NetworkStatusReason.OK;
        }
        catch (IOException e) {
            Logger.e(TAG, String.format("createNewFile error!e.getMessage:%s", e.getMessage()));
            result = NetworkStatusReason.IOError;
        }
        return result;
    }
    
    /**
     * 检查下载服务器是否支持断点续传
     * 
     * @return true(支持) O.W (不支持)
     */
    private boolean checkRangeSupport() {
        // Requests only the first two bytes and counts range support only when the reply is 206
        // Partial Content. Any other status, or any exception, means the whole file must be
        // fetched in one request.
        HttpClient client = new DefaultHttpClient(httpParams);
        HttpGet get = new HttpGet(url.toString());
        get.addHeader("RANGE", "bytes=0-1");
        
        try {
            HttpResponse response = client.execute(get);
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_PARTIAL_CONTENT) {
                return false;
            }
        }
        catch (Exception e) {
            return false;
        }
        
        releaseConnection(null, get, client);
        
        return true;
    }
    
    /**
     * 下载单块文件內容
     * 
     * @param buffer 存放数据缓存
     * @param startPos 起始下载位置
     * @param contentSize 下载字节数
     * @return 下载结果
     */
    private NetworkStatusReason downloadBlock(byte[] buffer, long startPos, long contentSize) {
        // Appends the requested bytes at outputFile's current position. The caller passes
        // downloadedBytes as startPos, and that equals the file pointer because every write also
        // advances the counter.
        HttpClient client = null;
        HttpGet get = null;
        InputStream inputStream = null;
        
        boolean supportRange = false;
        
        try {
            // get请求文件内容.InputStream
            client = new DefaultHttpClient(httpParams);
            ((DefaultHttpClient) client).setRoutePlanner(new ProxySelectorRoutePlanner(client.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
            get = new HttpGet(url.toString());
            
            // 当前不是从头开始下载，或者不是一次下载整个文件
            // 如果一次就能下载完，则不需要判断从哪开始和结束
            if (0 != startPos || totalSize != contentSize) {
                get.addHeader("RANGE", "bytes=" + startPos + "-" + (startPos + contentSize - 1));
                supportRange = true;
            }
            HttpResponse httpResponse = client.execute(get);
            
            // 服务器返回的不是分块类型
            if (httpResponse.getStatusLine().getStatusCode() != (supportRange ? HttpStatus.SC_PARTIAL_CONTENT
                    : HttpStatus.SC_OK)) {
                Logger.e(TAG, String.format("conn.getResponseCode():StatusCode:%d", httpResponse.getStatusLine()
                        .getStatusCode()));
                
                releaseConnection(null, get, client);
                return NetworkStatusReason.ServerRangeError;
            }
            
            inputStream = httpResponse.getEntity().getContent();
            
        }
        catch (IOException e) {
            Logger.e(TAG, String.format("getFileBlock openConnection error!e.getMessage:%s", e.getMessage()));
            releaseConnection(null, get, client);
            return NetworkStatusReason.ConnectionError;
        }
        
        int bytesRead = 0;
        
        // A wrong status maps to ServerRangeError and a failed connect to ConnectionError. Once
        // the body is open, read errors map to NetError and write errors to IOError.
        try {
            // write inputstream to file.
            while (!cancelled) {
                // read from inputstream
                bytesRead = inputStream.read(buffer, 0, READ_BUFFER);
                // End of stream ends the block. A cancel stops the loop between reads and still
                // returns OK, leaving the bytes already written in the file.
                if (-1 == bytesRead) {
                    break;
                }
                
                // write to local file.
                try {
                    outputFile.write(buffer, 0, bytesRead);
                    // The counter grows only after a successful write, so it stays equal to the
                    // bytes in the file.
                    downloadedBytes += bytesRead;
                }
                catch (IOException e) {
                    releaseConnection(inputStream, get, client);
                    return NetworkStatusReason.IOError;
                }
            }
        }
        catch (IOException e) {
            releaseConnection(inputStream, get, client);
            return NetworkStatusReason.NetError;
        }
        
        releaseConnection(inputStream, get, client);
        return NetworkStatusReason.OK;
    }
    
    /**
     * 释放IO接口
     * 
     * @param inputStream
     * @param get
     * @param client
     */
    private void releaseConnection(InputStream inputStream, HttpRequestBase get, HttpClient client) {
        // Any argument may be null. Aborting the request and shutting down the connection manager
        // releases the connection even when the body was not read to the end.
        IoUtils.closeQuietly(inputStream);
        if (null != get) {
            get.abort();
        }
        if (null != client) {
            ClientConnectionManager mgr = client.getConnectionManager();
            
            if (null != mgr) {
                mgr.shutdown();
            }
        }
    }
    
    /**
     * 计算下载进度
     * 
     * @return 下载进度百分比
     */
    final int getProgressPercent() {
        // Returns a truncated integer percent, and a zero total gives 0 instead of dividing by
        // zero. For example, 300000 of 1000000 bytes gives 30.
        return 0L == totalSize ? 0 : (int) ((double) downloadedBytes / totalSize * 100);
    }
    
    @Override
    public boolean prepare() {
        NetworkStatus status = this.status.getStatus();
        NetworkStatusReason reason = this.status.getReason();
        
        // Only a task still in Create does any work. From any other state the stored reason is
        // reported as Fail and false is returned.
        if (NetworkStatus.Create == status) {
            totalSize = -1;
            // 获取文件长度
            try {
                totalSize = fetchContentLength();
            }
            catch (IOException e) {
                Logger.e(TAG, String.format("getFileTotalSize Error!e.getMessage:%s", e.getMessage()));
                reason = NetworkStatusReason.ConnectionError;
            }
            
            // -1 covers both a missing length and an IOException, because totalSize was set to -1
            // before the call.
            if (-1 == totalSize) {
                reason = NetworkStatusReason.ConnectionError;
            }
            else if (3 == totalSize) {
                reason = NetworkStatusReason.AccountException;
            }
            else {
                // 查询下载是否支持断点传输
                supportsRange = checkRangeSupport();
                
                reason = prepareLocalFile(totalSize);
            }
        }
        
        // 准备下载文件
        if (NetworkStatus.Create == status && NetworkStatusReason.OK == reason) {
            // 网络连接参数
            httpParams = new BasicHttpParams();
            // These parameters are shared by every HttpClient that downloadBlock creates.
            HttpConnectionParams.setConnectionTimeout(httpParams, CONNECT_TIMEOUT);
            HttpConnectionParams.setSoTimeout(httpParams, CONNECT_TIMEOUT);
            
            // The reported percentage is the resumed one, not necessarily zero.
            notifyProgress(getProgressPercent(), NetworkStatus.Init, NetworkStatusReason.OK);
            return true;
        }
        else {
            notifyProgress(getProgressPercent(), NetworkStatus.Fail, reason);
            return false;
        }
    }
    
    /**
     * With range support it loops block by block from downloadedBytes and shrinks the last block
     * to what is left. For example, 1200000 bytes are fetched as 524288, 524288 and then 151424.
     * Without range support it makes one request for the whole file.
     */
    final NetworkStatusReason downloadAll() {
        NetworkStatusReason result = NetworkStatusReason.OK;
        
        byte[] buffer = new byte[READ_BUFFER];
        
        if (supportsRange) {
            do {
                if (cancelled) {
                    break;
                }
                
                // 已下载完毕
                if (0L == (totalSize - downloadedBytes)) {
                    break;
                }
                
                long fetch = BLOCK_SIZE;
                
                // 当前块已不足
                if (downloadedBytes + BLOCK_SIZE > totalSize) {
                    fetch = (totalSize - downloadedBytes);
                }
                
                result = downloadBlock(buffer, downloadedBytes, fetch);
                
                if (NetworkStatusReason.OK != result) {
                    break;
                }
                
            } while (true);
        }
        else {
            // startPos 0 with contentSize equal to totalSize makes downloadBlock send no Range
            // header and expect 200.
            result = downloadBlock(buffer, 0, totalSize);
        }
        
        return result;
    }
    
    @Override
    public void launch() {
        // prepare, downloadAll and finish all run on this new thread, not on the caller's.
        new Thread(new DownloadRunnable(this)).start();
    }
    
    @Override
    public void finish(NetworkStatus status, NetworkStatusReason reason) {
        // Cancelling first stops further NotChange ticks from being scheduled after the final
        // status report.
        progressTask.cancel();
        progressTimer.cancel();
        
        this.status.setMessage(filePath);
        notifyProgress(getProgressPercent(), status, reason);
    }
    
    class ProgressTask extends TimerTask {
        @Override
        public void run() {
            // Passes NotChange for both status and reason, so each tick carries only the current
            // percentage.
            notifyProgress(getProgressPercent(), NetworkStatus.NotChange, NetworkStatusReason.NotChange);
            
        }
    }
    
}
