/*
 * Uploads a list of local images with one request per file and reports the joined server paths to
 * a Handler. For each path the image is decoded, re-encoded as JPEG into a temporary cache file,
 * and posted asynchronously with the shared cookie store so the login session is kept. The static
 * fields allpath, count and successCount are reset at the start of upload and then changed by the
 * callbacks; sendMsg delivers message 1 with the comma-joined paths only once every file has
 * succeeded. Failures send 500, and a server login demand sends 404 after opening
 * ActivationActivity.
 */
package com.company.xiangmu.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.company.xiangmu.login.ActivationActivity;
import com.company.xiangmu.ui.httputils.HttpTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FilUploads {

    /**
     * Server paths joined by commas in the order the responses arrive, not in list order, because
     * the requests run concurrently.
     */
    private static String allpath = null;
    private static int count; //上传个数
    private static int successCount = 0; //上传成功个数
    private static HttpTools http = HttpTools.getInstance();

    /**
     * 循环上传图片<br/>
     *
     * @param listfile 图片路径集合
     * @param handler  上传成功回调
     */
    public static void upload(final Context context, List<String> listfile, final Handler handler) {
        allpath = null;
        successCount = 0;
        // An empty list sets count to 0 and the loop never runs, so no message is sent at all.
        count = listfile.size();
        for (int i = 0; i < listfile.size(); i++) {
            //遍历图片
            String path = listfile.get(i);
            Bitmap bm = CompressImage.getBitmap(path);
            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
            OutputStream out = null;
            String savepath ="";
            try {
                // The index i keeps file names distinct within one call even if the clock value
                // repeats.
                savepath = BitmapHelp.getCacheRoot(context)
                        + SystemClock.currentThreadTimeMillis() + "_" + i + ".png";
                out = new FileOutputStream(savepath);
                //bitmap 质量压缩
                bm.compress(format, 100, out);
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
                //缓存文件写不了时按上传失败处理，不再上传这张
                handler.sendEmptyMessage(500);
                continue;
            }
            final File file = new File(savepath);
            if(file.exists()){
                RequestParams params = new RequestParams();
                params.addBodyParameter("file", file);
                http.configTimeout(5000000);
                // The same 5000000 timeout value is set on the shared HttpTools instance and on
                // this per-request HttpUtils.
                HttpUtils httpUtils = new HttpUtils(5000000);
                //添加cookies,保证登陆状态
                httpUtils.configCookieStore(HttpTools.getInstance().getCookieStore());
                LogUtils.d(SystemClock.currentThreadTimeMillis()+"开始");
                httpUtils.send(HttpRequest.HttpMethod.POST, "http://app.campus.example:4567/luterm/m/v1/bbs/images/uploadImage", params, new BambooCallBackAdapter() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);

                            // Reached only if the body parsed as JSON; otherwise the finally block
                            // removes the file.
                            file.delete();
                            if (jsonObject.getBoolean("success")) {
                                //如果上传成功
                                if (allpath == null) {
                                    //首次回调
                                    allpath = jsonObject.getString("data");
                                } else {
                                    //第N次回调
                                    allpath += "," + jsonObject.getString("data");
                                }
                                successCount++;
                                // With three files that all succeed, allpath goes a, then a,b,
                                // then a,b,c while successCount goes 1, 2, 3; at 3 == count,
                                // message 1 is sent.
                                if (count == successCount) {
                                    //当上传成功次数与集合长度一致时,达到群发目的
                                    LogUtils.d(SystemClock.currentThreadTimeMillis()+"成功");
                                    sendMsg(handler);
                                }
                            }else{
                                //如果失败
                                if(jsonObject.getInt("code")==2){
                                    LogUtils.d(SystemClock.currentThreadTimeMillis()+"失败");
                                    //code=2时说明需要登陆
                                    Intent intent = new Intent(context, ActivationActivity.class);
                                    context.startActivity(intent);
                                    handler.sendEmptyMessage(404);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }finally{
                            if(file.exists()){
                                file.delete();
                            }

                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtils.d(SystemClock.currentThreadTimeMillis()+"失败");
                        super.onFailure(error, msg);
                        if(file.exists()){
                            file.delete();
                        }
                        // Sent once per failed file, so a batch with two failures posts 500 twice.
                        handler.sendEmptyMessage(500);
                    }
                });
            }

        }


    }

    /**
     * 处理Handler消息，抽离方法单一职责<br/>
     *
     * @param handler
     */
    private static void sendMsg(Handler handler) {
        // sendMsg is only called after at least one success, which has already set allpath to a
        // non-null value.
        if (allpath != null) {
            Message message = Message.obtain();
            message.what = 1;
            message.obj = allpath;
            handler.sendMessage(message);
        }
    }

}
