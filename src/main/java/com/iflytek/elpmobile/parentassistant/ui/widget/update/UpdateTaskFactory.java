/*
 * Static entry points that build update tasks. The download and GET helpers launch the task at
 * once and return it as a Cancellable. pingHomepage only prepares a GET task that has no callback
 * and never launches it.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.update;

/**
 * 网络任务工厂
 * 
 */
public class UpdateTaskFactory {
    
    public static final String SPEEX = "speex";
    public static final String PHOTO = "photo";

    /**
     * 创建访问主页的请求任务，只做准备，不执行
     */
    public static void pingHomepage() {
        String url = "http://www.homepage.example";
        HttpGetTask controller = new HttpGetTask(url, null);

        controller.prepare();
    }
    
    /**
     * 下载文件
     * 
     * @param url 下载文件地址
     * @param savePath 下载文件保存路径
     * @param callback 下载结果回调
     * @return 用于控制下载过程的控制器，可以用来取消下载
     */
    public static Cancellable createDownloadTask(String url, String savePath, TaskCallback callback) {
        DownloadTask controller = new DownloadTask(url, savePath, callback);
        // launch returns at once and results arrive later through the callback, so the returned
        // handle can cancel the download while it runs.
        controller.launch();
        return controller;
    }

    public static Cancellable createHttpGetTask(String url, TaskCallback callback) {
        HttpGetTask controller = new HttpGetTask(url, callback);
        controller.launch();
        return controller;
    }

}
