/*
 * Every call the app makes to its SOAP web service goes through this class. Each public method
 * builds a SoapObject named after one server operation, adds the parameters, wraps it in a SOAP
 * 1.1 envelope in .NET mode and posts it with HttpTransportSE to one of two endpoint URLs. The
 * reply is read by property position or by name and copied into entity objects, or returned as raw
 * text. Failures come back as "0", null or an empty object rather than as exceptions. Most methods
 * read the current user id from s.ps, so they need the MainService constructor. login, register,
 * getUserInfo and getVersion also write what the server returns into shared state, and two helpers
 * cache and reload bitmaps on external storage.
 */
package com.renterix.hnf.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.renterix.hnf.MainService;
import com.renterix.hnf.SNS.entity.Comment;
import com.renterix.hnf.SNS.entity.Friend;
import com.renterix.hnf.SNS.entity.GpsData;
import com.renterix.hnf.SNS.entity.Msg;
import com.renterix.hnf.SNS.entity.MsgDetail;
import com.renterix.hnf.SNS.entity.NearbyPeople;
import com.renterix.hnf.SNS.entity.Status;
import com.renterix.hnf.SNS.entity.Tag;
import com.renterix.hnf.SNS.entity.Topic;
import com.renterix.hnf.SNS.entity.UserInfo;
import com.renterix.hnf.preferences.PedometerSettings;
import com.renterix.hnf.sql.Address;
import com.renterix.hnf.util.Constant;
import com.renterix.hnf.util.HttpUtils;
import com.renterix.hnf.util.UpdateManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class NetClient {

    private static final String TAG = "NetClient";

    /**
     * Namespace given to every SoapObject below; the server matches operation and parameter names
     * inside it, so it must stay in step with the service definition.
     */
    private static String NAMESPACE = "http://tempuri.org/";// 连接命名空间
    /**
     * Endpoint with a fixed port 8080. It is used by getWeiboNum, sendWeibo, register, comment,
     * sendComment, sendMsg, uploadBitmap, uploadHeadPic, postUserInfo and getVersion. Being a
     * static initializer, it is built once when the class loads, so later changes to Constant.url
     * do not reach it, even though each method's SOAP_ACTION rereads Constant.url on every call.
     */
    private static String URL = "http://" + Constant.url + ":8080/WebService.asmx";// 本地webservice请求的地址
    /**
     * Endpoint on Constant.port, used by every other request method. Like URL, it is fixed at
     * class load.
     */
    private static String URL2 = "http://" + Constant.url + ":" + Constant.port + "/WebService.asmx";
    public static int START_ID = 1;// 记录开始ID
    /**
     * Sent as "count" only by getWeibo and getTopWeibo; the other paged methods hard-code 20. It
     * is static and mutable, so changing it affects every instance at once.
     */
    public static int WEIBO_COUNT = 20;// 每次获得微博的数量

    /**
     * Service whose ps member supplies the current uid to most requests and receives user data
     * after login, register and getUserInfo.
     */
    private MainService s;

    /**
     * Resolved once at class load and ends in a slash, so saveFile appends fileName directly to
     * it.
     */
    private static final String ALBUM_PATH = Environment.getExternalStorageDirectory() + "/hnf/head_pic/";

    /**
     * Leaves s null. Only methods that never touch s.ps work on an instance built this way:
     * getList, getWeibo, getTopWeibo, saveFile, loadFile, getVersion, getImage, getAllTopic,
     * getTopicWeibo and getUserStepLength.
     */
    public NetClient() {
    }

    public NetClient(MainService service) {
        s = service;
    }

    /**
     * 登录
     * 
     * @return "1":成功, "0":失败
     */
    public String login(String email, String password) {
        // Stays "0" unless the server returns a non-zero uid; every exception path also ends with
        // "0".
        String result_s = "0";// 返回登陆是否成功
        String METHOD_NAME = "Login";// 方法名称
        String SOAP_ACTION = "http://" + Constant.url + ":" + Constant.port + "/" + METHOD_NAME;
        System.out.println("rpc-------------");
        SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);

        System.out.println("rpc " + rpc);
        Log.v(TAG, "email : " + email);

        rpc.addProperty("email", email);
        rpc.addProperty("password", password);

        // SOAP 1.1 envelope with dotNet set so ksoap2 serializes parameters in the form ASP.NET
        // services expect; bodyOut and setOutputSoapObject both point the envelope at the same
        // outgoing object.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = rpc;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(rpc);

        // Login posts to URL2. debug makes the transport keep the raw request and response text
        // for inspection.
        HttpTransportSE ht = new HttpTransportSE(URL2);
        ht.debug = true;
        try {
            // Blocking network I/O. Android rejects network calls on the main thread, so every
            // caller of this class must run it on a worker thread.
            ht.call(SOAP_ACTION, envelope);
            // getResponse yields the first body element, expected to be a complex object whose
            // property 0 is the uid and property 1 the user name. A primitive reply fails the
            // cast, is caught, and gives "0".
            SoapObject result = (SoapObject) envelope.getResponse();// 得到返回的对象

            System.out.println("result" + result.getProperty(0).toString());

            // A uid of "0" means the credentials were rejected. Resetting the stored uid to "0"
            // makes later requests that read s.ps.getUID send "0" as well.
            if (result.getProperty(0).toString().equals("0")) {
                s.ps.setUID("0");
                result_s = "0";
            } else {
                Log.v(TAG, result.getProperty(0).toString());
                // On success, email, password, uid, name and a login status of "1" are written in
                // this order. If reading property 1 throws, the earlier setters have already run,
                // yet the method still returns "0".
                s.ps.setEmail(email);
                s.ps.setPassWord(password);
                s.ps.setUID(result.getProperty(0).toString());
                s.ps.setUName(result.getProperty(1).toString());
                s.ps.setLoginStatus("1");
                Log.v(TAG, email);
                result_s = "1";
            }
        } catch (Exception e) {
            e.printStackTrace();
            result_s = "0";
        }

        return result_s;
    }

    // 获取微博列表
    public List<Status> getList(String UID, String type, String startId) {
        // 获取微博信息
        List<Status> result = getWeibo(UID, type, startId);
        // Passes straight through to getWeibo, so a null result means the request or its parsing
        // failed.
        Log.v(TAG, "result");
        return result;
    }

    /**
     * 获得微博数量
     * 
     * @return
     */
    public long getWeiboNum() {
        String METHOD_NAME = "GetWeiBoNum";// 方法名称
        String SOAP_ACTION = "http://" + Constant.url + ":" + Constant.port + "/" + METHOD_NAME;
        // Read outside the try, so an instance without a service throws here instead of returning
        // 0.
        String UID = s.ps.getUID();
        long msgnum = 0;

        SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);

        rpc.addProperty("uid", UID);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = rpc;
        envelope.dotNet = true;
        // 设置SOAP请求信息
        envelope.setOutputSoapObject(rpc);

        HttpTransportSE ht = new HttpTransportSE(URL);
        ht.debug = true;
        try {
            ht.call(SOAP_ACTION, envelope);
            // bodyIn is the whole response element rather than its first child, so property 0 here
            // is the result value itself.
            SoapObject result = (SoapObject) envelope.bodyIn;// 得到返回的对象

            Log.v(TAG, "result");
            Log.v(TAG, "num:" + result.getProperty(0).toString());
            // The count comes back as text, for example "42" becomes 42L. Non-numeric text throws
            // NumberFormatException, which the catch turns into 0.
            msgnum = Long.parseLong(result.getProperty(0).toString());
        } catch (Exception e) {
            e.printStackTrace();

        }
        return msgnum;

    }

    /**
     * 获得各条微博
     * 
     * @param UID 用户ID, type为GetTopWeiBo时使用0
     * @return 获得微博列表, NULL为失败
     */
    public List<Status> getWeibo(String UID, String type, String startId) {// startId :
                                                                       // 开始ID
        String METHOD_NAME = type;// 方法名称
        // The caller-supplied type is used verbatim as the operation name, so any server operation
        // taking uid, id and count can be reached through here.
        String SOAP_ACTION = "http://" + Constant.url + ":" + Constant.port + "/" + METHOD_NAME;

        Log.v(TAG, "type : " + type + " SOAP_ACTION : " + SOAP_ACTION);
        List<Status> weiboList = new ArrayList<Status>();

        SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);

        // The GetTopWeiBo operation always gets uid "0", whatever the caller passed.
        if (type.equals("GetTopWeiBo")) {
            UID = "0";
        }
        rpc.addProperty("uid", UID);
        // startId is the paging cursor sent as "id"; count comes from the shared WEIBO_COUNT.
        rpc.addProperty("id", startId);
        rpc.addProperty("count", WEIBO_COUNT);

        Log.v(TAG, "uid : " + UID);
        Log.v(TAG, "START_ID : " + startId);
        Log.v(TAG, "WEIBO_COUNT : " + WEIBO_COUNT);

        // 设置SOAP请求信息
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = rpc;
        envelope.dotNet = true;
        // 设置SOAP请求信息
        envelope.setOutputSoapObject(rpc);

        HttpTransportSE ht = new HttpTransportSE(URL2);
        ht.debug = true;
        try {
            ht.call(SOAP_ACTION, envelope);

            // The response is an array element; each child property is one post.
            SoapObject result = (SoapObject) envelope.getResponse();// 得到返回的对象

            // Null children are skipped, but weiboNum still records the server index i. For
            // example, children [post, null, post] give a list of two posts with weiboNum "0" and
            // "2".
            for (int i = 0; i < result.getPropertyCount(); i++) {
                if (result.getProperty(i) != null) {
                    Log.v(TAG, "ok");
                    // Post layout by position: 0 comment count, 1 repost count, 2 nested original
                    // post, 4 picture file, 5 post id, 6 author uid, 7 author name, 8 text. CTime,
                    // CTimeSpan and Form are looked up by name, and ksoap2 throws if a name is
                    // absent, so those names must match the server exactly.
                    SoapObject result2 = (SoapObject) result.getProperty(i);
                    // Inside this loop, s is the local Status and shadows the service field of the
                    // same name.
                    Status s = new Status();
                    s.setWeiboNum(String.valueOf(i));
                    s.setWeiboID(result2.getProperty(5).toString());
                    Log.v(TAG, "setWeiboNum : " + i);
                    s.setCommentCount(result2.getProperty(0).toString());
                    s.setTranspondCount(result2.getProperty(1).toString());

                    if (result2.getProperty(4) != null && !result2.getProperty(4).toString().equals("")
                            && !result2.getProperty(4).toString().equals("anyType{}")) {
                        Log.v(TAG, "图片检查通过 : " + result2.getProperty(4).toString());
                        // 获取图片
                        String headFilePath = "http://" + Constant.url + "/data/uploads/" + result2.getProperty(4).toString();
                        s.setPicURL(headFilePath);

                    } else {
                        // An empty string, not null, marks a post without a picture.
                        s.setPicURL("");
                    }
                    // 获取头像
                    String headFilePath = "http://" + Constant.url + "/data/uploads/avatar/" + s.getUID() + "/middle.jpg";
                    Log.v(TAG, "头像检查通过 headFilePath : " + headFilePath);

                    s.setUID(result2.getProperty(6).toString());
                    s.setUname(result2.getProperty(7).toString());
                    s.setContent(result2.getProperty(8).toString());
                    s.setCtime(result2.getProperty("CTime").toString());
                    s.setcTimeSpan(result2.getProperty("CTimeSpan").toString());
                    s.setFrom(result2.getProperty("Form").toString());

                    // Property 2 always holds a nested object. Tuid defaults to "0", and the
                    // repost fields are filled only when the nested UID is not "0", so callers can
                    // test Tuid to tell a repost from an original post.
                    SoapObject repost = (SoapObject) result2.getProperty(2);
                    s.setTuid("0");
                    if (!repost.getProperty("UID").toString().equals("0")) {
                        // The nested object has its own layout: 0 picture, 1 uid, 2 name, 3 text,
                        // 4 time, and CTimeSpan by name. The same empty-element test decides
                        // whether a repost picture URL is built.
                        if (repost.getProperty(0) != null && !repost.getProperty(0).toString().equals("")
                                && !repost.getProperty(0).toString().equals("anyType{}")) {
                            Log.v(TAG, "转发图片检查通过 : " + repost.getProperty(0).toString());
                            String headFilePath2 = "http://" + Constant.url + "/data/uploads/" + repost.getProperty(0).toString();
                            s.setTpicURL(headFilePath2);

                        } else {
                            s.setTpicURL("");
                        }
                        s.setTuid(repost.getProperty(1).toString());
                        s.setTuname(repost.getProperty(2).toString());
                        s.setTcontent(repost.getProperty(3).toString());
                        s.setTctime(repost.getProperty(4).toString());
                        s.setTcTimeSpan(repost.getProperty("CTimeSpan").toString());
                    }

                    weiboList.add(s);
                }
            }
            // An empty reply array gives an empty list, which is distinct from the null that
            // signals failure.
            return weiboList;
        } catch (Exception e) {
            // Any exception (network, XML, a failed cast or an absent property) discards posts
            // already parsed and yields null.
            e.printStackTrace();
            try {
                return null;
            } catch (Exception e2) {
                e2.printStackTrace();
                return null;
            }
        }

    }



    /**
     * 获得热门微博
     * 
     * @param UID
     * 
     * @return 微博列表, NULL为失败
     */
    public List<Status> getTopWeibo(String UID, String startId) {// startId : 开始ID
        String METHOD_NAME = "GetTopWeiBo";// 方法名称
        String SOAP_ACTION = "http://" + Constant.url + ":" + Constant.port + "/" + METHOD_NAME;
        List<Status> weiboList = new ArrayList<Status>();

        SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);

        // Unlike getWeibo with type GetTopWeiBo, the uid is sent exactly as the caller gives it.
        rpc.addProperty("uid", UID);
        rpc.addProperty("id", startId);
        rpc.addProperty("count", WEIBO_COUNT);

        Log.v(TAG, "uid : " + UID);
        Log.v(TAG, "id : " + startId);
        Log.v(TAG, "count" + WEIBO_COUNT);

        // 设置SOAP请求信息
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = rpc;
        envelope.dotNet = true;
        // 设置SOAP请求信息
        envelope.setOutputSoapObject(rpc);

        HttpTransportSE ht = new HttpTransportSE(URL2);
        ht.debug = true;
        try {

            ht.call(SOAP_ACTION, envelope);

            SoapObject result = (SoapObject) envelope.getResponse();// 得到返回的对象

            // Parses the same post layout as getWeibo and also skips null children while keeping
            // the server index in weiboNum.
            for (int i = 0; i < result.getPropertyCount(); i++) {
                if (result.getProperty(i) != null) {
                    SoapObject result2 = (SoapObject) result.getProperty(i);
                    Status s = new Status();

                    s.setWeiboNum(String.valueOf(i));
                    s.setWeiboID(result2.getProperty(5).toString());

                    s.setCommentCount(result2.getProperty(0).toString());
                    s.setTranspondCount(result2.getProperty(1).toString());

                    if (result2.getProperty(4) != null && !result2.getProperty(4).toString().equals("")&&!result2.getProperty(4).toString().equals("anyType{}")) {
                        // 获取图片
                        String headFilePath = "http://" + Constant.url + "/data/uploads/" + result2.getProperty(4).toString();
                        s.setPicURL(headFilePath);

                    } else {
                        s.setPicURL("");
                    }   s.setUID(result2.getProperty(6).toString());
                    // setUID sits on the closing-brace line above, so it runs for every post, with
                    // or without a picture.
                    s.setUname(result2.getProperty(7).toString());
                    s.setContent(result2.getProperty(8).toString());
                    s.setCtime(result2.getProperty("CTime").toString());
                    s.setcTimeSpan(result2.getProperty("CTimeSpan").toString());
                    s.setFrom(result2.getProperty("Form").toString());

                    SoapObject repost = (SoapObject) result2.getProperty(2);
                    s.setTuid("0");
                    if (!repost.getProperty("UID").toString().equals("0")) {
                        if (repost.getProperty(0) != null && !repost.getProperty(0).toString().equals("")&&!repost.getProperty(0).toString().equals("anyType{}")) {
                            String headFilePath2 = "http://" + Constant.url + "/data/uploads/" + repost.getProperty(0).toString();
                            s.setTpicURL(headFilePath2);

                        } else {
                            s.setTpicURL("");
                        }
                        s.setTuid(repost.getProperty(1).toString());
                        s.setTuname(repost.getProperty(2).toString());
                        s.setTcontent(repost.getProperty(3).toString());
                        // Here the repost time is read by the name CTime, whereas getWeibo reads
                        // it from position 4.
                        s.setTctime(repost.getProperty("CTime").toString());
                        s.setTcTimeSpan(repost.getProperty("CTimeSpan").toString());
                    }

                    weiboList.add(s);
                }
            }

            return weiboList;
        } catch (Exception e) {
            // Every failure, including a single malformed post, returns null instead of a partial
            // list.
            e.printStackTrace();
            try {
                return null;
            } catch (Exception e2) {
                e2.printStackTrace();
                return null;
            }
        }

    }

    // 保存文件
    public void saveFile(Bitmap bm, String fileName) throws IOException {
        // Writes nothing when external storage is not mounted or the bitmap is null, and gives no
        // signal in either case.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (bm != null) {
                File dirFile = new File(ALBUM_PATH);
                // The result of mkdirs is not checked. If the folder cannot be made, the
                // FileOutputStream below throws FileNotFoundException, which is an IOException
                // passed to the caller.
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                // An existing file of the same name is truncated and overwritten.
                File myCaptureFile = new File(ALBUM_PATH + fileName);
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
                try {
                    // Always encoded as JPEG at quality 80, whatever extension fileName carries.
                    bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                    bos.flush();
                } finally {
                    bos.close();
                }
            }
        }
    }

    // 加载文件
    public Bitmap loadFile(String path) throws IOException {
        Bitmap bm=null;
        // decodeFile returns null for an absent or undecodable file. The path is decoded once to
        // test it and again to keep the bitmap, so the result is null in those cases.
        if (BitmapFactory.decodeFile(path) != null) {
            
            bm = BitmapFactory.decodeFile(path);
            Log.v(TAG,"LOAD 执行");
        
        }
        return bm;
    }

    /**
     * @分析 发表微博
     * @return 服务器返回结果, "0"为失败
     */
    public String sendWeibo(String content, String transpond_uid, String transpond_id, String imageID, String imagename, String imagepath) {
        String METHOD_NAME = "PublishWeiBo";// 方法名称
        String SOAP_ACTION = "http://" + Constant.url + ":" + Constant.port + "/" + METHOD_NAME;
        // Read outside the try, so a null service throws rather than returning "0".
        String UID = s.ps.getUID();
        String resultStr = "0";// 失败提示

        SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);

        Log.v(TAG, "sendWeibo");
        Log.v(TAG, "uid : " + UID);
        Log.v(TAG, "content : " + content);
        Log.v(TAG, "transpond_uid : " + transpond_uid);
        Log.v(TAG, "transpond_id : " + transpond_id);
        Log.v(TAG, "image_id : " + imageID);
        Log.v(TAG, "imagename : " + imagename);
        Log.v(TAG, "imagepath : " + imagepath);

        rpc.addProperty("uid", UID);
        rpc.addProperty("content", content);
        // transpond_uid and transpond_id identify the post being reposted. The three image
        // parameters take the values uploadBitmap returns under the same key names.
        rpc.addProperty("transpond_uid", transpond_uid);
        rpc.addProperty("transpond_id", transpond_id);
        rpc.addProperty("image_id", imageID);
        rpc.addProperty("imagename", imagename);
        rpc.addProperty("imagepath", imagepath);

        // 设置SOAP请求信息
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = rpc;
        envelope.dotNet = true;
        // 设置SOAP请求信息
        envelope.setOutputSoapObject(rpc);

        // Posted to the fixed-port URL, not URL2.
        HttpTransportSE ht = new HttpTransportSE(URL);
        ht.debug = true;
        try {
            ht.call(SOAP_ACTION, envelope);
            SoapObject result = (SoapObject) envelope.bodyIn;// 得到返回的对象
            // The server's first reply property is returned unchanged; only an exception leaves
            // the default "0".
            resultStr = result.getProperty(0).toString();
            Log.v(TAG, "resultStr : " + resultStr);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return resultStr;
    }

    /**
     * @分析 注册
     * @return 成功：返回UID, 失败：返回错误码 0~4
     */
    public String register(String email, String uname, String password) {
        // The default "0" is also returned when the call throws, the same as server error code 0.
        String result = "0"; // 返回注册结果
        String METHOD_NAME = "Register"; // 方法名称
        String SOAP_ACTION = "http://" + Constant.url + ":" + Constant.port + "/" + METHOD_NAME;
        System.out.println("rpc-------------");
        SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);
        System.out.println("rpc " + rpc);
        // 添加给服务器的参数信息
        rpc.addProperty("email", email); // string
        rpc.addProperty("uname", uname); // string
        rpc.addProperty("password", password); // string
        // 设置SOAP请求参数
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = rpc;
        envelope.dotNet = true;
        // 设置SOAP请求信息
        envelope.setOutputSoapObject(rpc);

        // Registration uses the fixed-port URL, while login uses URL2.
        HttpTransportSE ht = new HttpTransportSE(URL);
        ht.debug = true;
        try {
            ht.call(SOAP_ACTION, envelope);
            SoapObject result2 = (SoapObject) envelope.bodyIn; // 得到返回的对象
            // 取得返回值[int]
            System.out.println("result" + result2.getProperty(0).toString());
            String r = result2.getProperty(0).toString();
            // The reply values "0" to "4" are treated as error codes and returned without storing
            // anything. Any other value is taken as the new uid. For example, "3" is returned as
            // an error, while "1057" is stored and returned.
            if (r.equals("0") || r.equals("1") ||r.equals("2") ||r.equals("3") ||r.equals("4") ) {
                result = result2.getProperty(0).toString();
                
            } else {
                // Name, email, password and uid are stored, but the login status is not set here,
                // unlike login.
                s.ps.setUName(uname);
                s.ps.setEmail(email);
                s.ps.setPassWord(password);
                s.ps.setUID(result2.getProperty(0).toString());
                result=result2.getProperty(0).toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
            result = "0";
        }
        return result;
    }

    /**
     * @分析 查看评论
     * @param weiboID
     * @return 查看评论
     */
    public List<Comment> comment(String weiboID) {
        String METHOD_NAME = "GetComment"; // 方法名称
        String SOAP_ACTION = "http://" + Constant.url + ":" + Constant.port + "/" + METHOD_NAME;
        List<Comment> commentList = new ArrayList<Comment>();
        System.out.println("rpc-------------");
        SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);
        // s.ps is read outside the try, so a null service throws instead of returning null.
        System.out.println("uid : " + s.ps.getUID());
        System.out.println("weiboID : " + weiboID);
        // 添加给服务器的参数信息
        rpc.addProperty("uid", s.ps.getUID()); // string
        rpc.addProperty("id", weiboID); // string
        // 设置SOAP请求参数
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = rpc;
        envelope.dotNet = true;
        // 设置SOAP请求信息
        envelope.setOutputSoapObject(rpc);

        HttpTransportSE ht = new HttpTransportSE(URL);
        ht.debug = true;
        try {
            ht.call(SOAP_ACTION, envelope);
            // getResponse gives the array of comments directly.
            SoapObject result = (SoapObject) envelope.getResponse(); // 直接取值
            // A null response gives a null list, while an empty array gives an empty list.
            if (result == null) {
                commentList = null;
            } else {
                Log.v(TAG, "getPropertyCount : " + String.valueOf(result.getPropertyCount()));
                for (int i = 0; i < result.getPropertyCount(); i++) {
                    Comment comment = new Comment();
                    // There is no null check on children here, unlike the post parsers. A null
                    // child throws, and the whole result becomes null.
                    SoapObject result2 = (SoapObject) result.getProperty(i);
                    // Comment layout: 0 reply uid, 1 name, 2 text, 3 time. The span is looked up
                    // as "CtimeSpan", spelled differently from the "CTimeSpan" used elsewhere, and
                    // ksoap2 name lookups are exact.
                    comment.setReplyUid(result2.getProperty(0).toString());
                    comment.setUname(result2.getProperty(1).toString());
                    comment.setContent(result2.getProperty(2).toString());
                    comment.setCtime(result2.getProperty(3).toString());
                    comment.setCTimeSpan(result2.getProperty("CtimeSpan").toString());
                    commentList.add(comment);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            commentList = null;
        }
        return commentList;
    }

    /**
     * @分析 发表评论
     * @param replyUid
     *            ，weiboId，commentContent
     * @return 服务器返回结果, "0"为失败
     */
    public String sendComment(String replyUid, String weiboId, String commentContent) {
        String METHOD_NAME = "PostComment"; // 方法名称
        String SOAP_ACTION = "http://" + Constant.url + ":" + Constant.port + "/" + METHOD_NAME;
        String result;
        System.out.println("rpc-------------");
        SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);
        System.out.println("rpc " + rpc);
        // 添加给服务器的参数信息
        rpc.addProperty("uid", s.ps.getUID()); // string
        rpc.addProperty("reply_uid", replyUid); // string
        rpc.addProperty("weibo_id", weiboId); // string
        rpc.addProperty("content", commentContent); // string
        System.out.println(" s getUID : " + s.ps.getUID());
        System.out.println("replyUid : " + replyUid);
        System.out.println("weiboId : " + weiboId);
        System.out.println("commentContent : " + commentContent);
        // 设置SOAP请求参数
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = rpc;
        envelope.dotNet = true;

        // 设置SOAP请求信息
        envelope.setOutputSoapObject(rpc);

        HttpTransportSE ht = new HttpTransportSE(URL);
        ht.debug = true;
        try {
            ht.call(SOAP_ACTION, envelope);
            SoapObject result2 = (SoapObject) envelope.bodyIn; // 得到返回的对象
            System.out.println("result" + result2.getProperty(0).toString());
            // The server's first property is returned raw on success; only the exception path
            // produces "0".
            result = result2.getProperty(0).toString();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            result = "0";
        }
        return result;
    }

    /**
     * @分析 得到消息盒子
     * @param pageN
     *            页码
     * @return 返回站内消息列表
     */
    public List<Msg> getMsgList(String pageN) {
        String METHOD_NAME = "GetMessageList"; // 方法名称
        String SOAP_ACTION = "http://" + Constant.url + ":" + Constant.port + "/" + METHOD_NAME;
        List<Msg> mailList = new ArrayList<Msg>();
        System.out.println("rpc-------------");
        SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);
        System.out.println("rpc " + rpc);
        // 添加给服务器的参数信息
        rpc.addProperty("uid", s.ps.getUID());
        // Page size is fixed at 20; pageN selects the page.
        rpc.addProperty("count", 20);
        rpc.addProperty("page", pageN);
        // 设置SOAP请求头
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = rpc;
        envelope.dotNet = true;
        // 设置SOAP请求信息
        envelope.setOutputSoapObject(rpc);
        HttpTransportSE ht = new HttpTransportSE(URL2);
        ht.debug = true;
        try {

            ht.call(SOAP_ACTION, envelope);
            // bodyIn's property 0 holds the array of conversations, the same element getResponse
            // would return.
            SoapObject result = (SoapObject) envelope.bodyIn; // 得到返回的对象
            System.out.println("result : " + result.getProperty(0).toString());

            SoapObject ArrayMsg = (SoapObject) result.getProperty(0);// 取得封装在soapObject中数组

            for (int j = 0; j < ArrayMsg.getPropertyCount(); j++) {
                SoapObject mail = (SoapObject) ArrayMsg.getProperty(j);
                Msg m = new Msg();
                // Conversation layout: 1 id, 3 text, CTime and CTimeSpan by name. Participants are
                // in the named MessageUserList.
                m.setID((mail.getProperty(1).toString()));
                Log.v(TAG, "2 : " + mail.getProperty(1).toString());
                m.setCONTENT((mail.getProperty(3).toString()));
                Log.v(TAG, "4 : " + mail.getProperty(3).toString());
                m.setCTIME(mail.getProperty("CTime").toString());
                Log.v(TAG, "5 : " + mail.getProperty(4).toString());
                m.setcTimeSpan(mail.getProperty("CTimeSpan").toString());

                // The Msg is added before its participant fields are set. Since the list holds the
                // same reference, the setters below still show in the returned list.
                mailList.add(m);

                SoapObject msgUserList = (SoapObject) mail.getProperty("MessageUserList");
                // With two or more participants, the first one whose uid is not the current user
                // is chosen. For example, users [7, 9] with a stored uid of "7" give F_UID "9".
                // The unread count from property 2 is set only in the else branch.
                if (msgUserList.getPropertyCount() > 1) {
                    // 取对话中不是当前用户的一方
                    SoapObject msgUser = (SoapObject) msgUserList.getProperty(0);
                    if (msgUser.getProperty(0).toString().equals(s.ps.getUID())) {
                        msgUser = (SoapObject) msgUserList.getProperty(1);
                        m.setF_UID(msgUser.getProperty(0).toString());
                        m.setF_NAME(msgUser.getProperty(1).toString());
                        Log.v(TAG, "FUID : " + msgUser.getProperty(0).toString());
                    } else {
                        m.setF_UID(msgUser.getProperty(0).toString());
                        m.setF_NAME(msgUser.getProperty(1).toString());
                        Log.v(TAG, "FUID2 : " + msgUser.getProperty(0).toString());
                         // Integer.valueOf throws on non-numeric text, and the catch then turns
                         // the whole list into null.
                         m.setCount(Integer.valueOf(msgUser.getProperty(2).toString()));
                    }
                } else {
                    // A single participant is used as is and no count is set. An empty participant
                    // list throws, which also makes the result null.
                    SoapObject msgUser = (SoapObject) msgUserList.getProperty(0);
                    m.setF_UID(msgUser.getProperty(0).toString());
                    m.setF_NAME(msgUser.getProperty(1).toString());
                }
            }
            return mailList;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                return null;
            } catch (Exception e2) {
                e2.printStackTrace();
                return null;
            }
        }

    }

    /**
     * @分析 获取站内信细节
     * @param listID
     * @return 站内信细节
     */
    public List<MsgDetail> getMsgDetail(String listID) {
        String METHOD_NAME = "GetMessageContent"; // 方法名称
        String SOAP_ACTION = "http://" + Constant.url + ":" + Constant.port + "/" + METHOD_NAME;
        List<MsgDetail> mailList = new ArrayList<MsgDetail>();
        Log.v(TAG, "listId : " + listID);
        System.out.println("rpc-------------");
        SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);
        System.out.println("rpc " + rpc);
        // 添加给服务器的参数信息
        rpc.addProperty("list_Id", listID);
        rpc.addProperty("uid", s.ps.getUID());
        // 设置SOAP请求头
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = rpc;
        envelope.dotNet = true;
        // 设置SOAP请求信息
        envelope.setOutputSoapObject(rpc);

        HttpTransportSE ht = new HttpTransportSE(URL2);
        ht.debug = true;
        try {

            ht.call(SOAP_ACTION, envelope);
            SoapObject result = (SoapObject) envelope.bodyIn; // 得到返回的对象
            System.out.println("result : " + result.getProperty(0).toString());
            // bodyIn's property 0 holds the array of messages in the conversation.
            SoapObject ArrayMsg = (SoapObject) result.getProperty(0);// 取得封装在soapObject中数组

            for (int j = 0; j < ArrayMsg.getPropertyCount(); j++) {
                MsgDetail m = new MsgDetail();
                SoapObject mail = (SoapObject) ArrayMsg.getProperty(j);
                // Message layout: 0 sender uid, 1 id, 2 sender name, 3 text, 4 time, and CTimeSpan
                // by name.
                m.setFdUID((mail.getProperty(0).toString()));
                Log.v(TAG, "1 : " + mail.getProperty(0).toString());
                m.setID((mail.getProperty(1).toString()));
                Log.v(TAG, "2 : " + mail.getProperty(1).toString());
                m.setFdName(mail.getProperty(2).toString());
                Log.v(TAG, "3 : " + mail.getProperty(2).toString());
                m.setContent((mail.getProperty(3).toString()));
                Log.v(TAG, "4 : " + mail.getProperty(3).toString());
                m.setCTime(mail.getProperty(4).toString());
                Log.v(TAG, "5 : " + mail.getProperty(4).toString());
                m.setCTimeSpan(mail.getProperty("CTimeSpan").toString());

                mailList.add(m);
            }
            return mailList;
        } catch (Exception e) {
            // Any failure drops already parsed messages and returns null.
            e.printStackTrace();
            try {
                return null;
            } catch (Exception e2) {
                e2.printStackTrace();
                return null;
            }
        }
    }

    /**
     * @分析 回复站内信
     * @param fdUID
     *            ，msgContent
     * @fdUID 好友关注的string 用户ID
     * @msgContent 短信内容 string 短信内容
     * @return 服务器返回结果, "0"为失败
     */
    public String sendMsg(String fdUID, String msgContent) {
        String METHOD_NAME = "SendMessage"; // 方法名称
        String SOAP_ACTION = "http://" + Constant.url + ":" + Constant.port + "/" + METHOD_NAME;
        String result;
        System.out.println("rpc-------------");
        SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);
        System.out.println("rpc " + rpc);
        // 添加给服务器的参数信息
        rpc.addProperty("UID", s.ps.getUID()); // string
        rpc.addProperty("fdUID", fdUID); // string
        rpc.addProperty("content", msgContent); // string
        System.out.println(" s getUID : " + s.ps.getUID());
        System.out.println("fdUID : " + fdUID);
        System.out.println("msgContent : " + msgContent);
        // 设置SOAP请求参数
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = rpc;
        envelope.dotNet = true;

        // 设置SOAP请求信息
        envelope.setOutputSoapObject(rpc);

        HttpTransportSE ht = new HttpTransportSE(URL);
        ht.debug = true;
        try {
            ht.call(SOAP_ACTION, envelope);
            SoapObject result2 = (SoapObject) envelope.bodyIn; // 得到返回的对象
            System.out.println("result" + result2.getProperty(0).toString());
            // The raw first property is returned on success; "0" is returned only when an
            // exception was caught.
            result = result2.getProperty(0).toString();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            result = "0";
        }
        return result;
    }

    /**
     * 获取关注好友列表
     * 
     * @param pageNum
     *            页数
     * @return
     */
    public List<Friend> getFriend(String pageNum) {
        List<Friend> friendList = new ArrayList<Friend>();
        String METHOD_NAME = "GetFollowFriend";// 获取关注用户列表
        String SOAP_ACTION = "http://" + Constant.url + ":" + Constant.port + "/" + METHOD_NAME;
        System.out.println("rpc-------------");
        SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);
        System.out.println("rpc " + rpc);

        rpc.addProperty("UID", s.ps.getUID());// 用户ID
        // Page size is fixed at 20; pageNum selects the page.
        rpc.addProperty("count", 20);// 每页条数
        rpc.addProperty("page", pageNum);// 页码

        Log.v(TAG, "uid : " + s.ps.getUID());
        Log.v(TAG, "page : " + pageNum);

        // 设置SOAP请求参数
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = rpc;
        envelope.dotNet = true;
        // 设置SOAP请求信息
        envelope.setOutputSoapObject(rpc);
        // Posted to URL2; getResponse gives the array of followed users.
        HttpTransportSE ht = new HttpTransportSE(URL2);
        ht.debug = true;
        try {
            ht.call(SOAP_ACTION, envelope);
            SoapObject result2 = (SoapObject) envelope.getResponse(); // 得到返回的对象
            for (int i = 0; i < result2.getPropertyCount(); i++) {
                Friend f = new Friend();
                SoapObject result3 = (SoapObject) result2.getProperty(i);

                // Friend layout: 0 uid, 1 name, 2 sex.
                f.setFdUID(result3.getProperty(0).toString());
                Log.v(TAG, "1 : " + result3.getProperty(0).toString());

                f.setFdName(result3.getProperty(1).toString());
                Log.v(TAG, "2 : " + result3.getProperty(1).toString());

                f.setSex(result3.getProperty(2).toString());
                Log.v(TAG, "3 : " + result3.getProperty(2).toString());

                friendList.add(f);
            }

            return friendList;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        // Reached only after one of the two caught exceptions.
        return null;
    }

    /**
     * 上传图片
     * 
     * @param tp
     * @param PicLength
     * @return
     */
    public Map<String, String> uploadBitmap(String tp, Long PicLength) {
        Map<String, String> map = new HashMap<String, String>();
        String METHOD_NAME = "UploadWeiBoImage";
        String SOAP_ACTION = "http://" + Constant.url + ":" + Constant.port + "/" + METHOD_NAME;
        SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);
        System.out.println("rpc " + rpc);
        // 添加给服务器的参数信息
        rpc.addProperty("uid", s.ps.getUID()); // string
        // tp is the encoded image text and PicLength its length. The extension sent is always
        // "jpg".
        rpc.addProperty("pic", tp); // 图片Striing 转码
        rpc.addProperty("FileLength", PicLength); // 图片长度
        rpc.addProperty("extensions", "jpg"); // 扩展名
        Log.v(TAG, s.ps.getUID());
        Log.v(TAG, String.valueOf(PicLength));

        // 设置SOAP请求参数
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = rpc;
        envelope.dotNet = true;
        // 设置SOAP请求信息
        envelope.setOutputSoapObject(rpc);
        HttpTransportSE ht = new HttpTransportSE(URL);
        ht.debug = true;
        try {
            ht.call(SOAP_ACTION, envelope);
            // The reply is a complex object: 0 image id, 1 path, 2 name. They are stored under the
            // keys sendWeibo expects for its image parameters.
            SoapObject result = (SoapObject) envelope.getResponse(); // 得到返回的对象

            map.put("image_id", result.getProperty(0).toString());
            map.put("imagepath", result.getProperty(1).toString());
            map.put("imagename", result.getProperty(2).toString());
            Log.v(TAG, result.getProperty(0).toString());
            Log.v(TAG, result.getProperty(1).toString());
            Log.v(TAG, result.getProperty(2).toString());
        } catch (Exception e) {
            e.printStackTrace();
            // A null map signals failure, so callers must check it before reading the keys.
            map = null;
        }

        return map;
    }

    /**
     *上传头像
     * 
     * @param tp
     * @param PicLength
     * @return
     */
    public String uploadHeadPic(String tp, Long PicLength) {
        String MESSAGE ="";
        String METHOD_NAME = "PostUserHead"; 
        String SOAP_ACTION = "http://" + Constant.url + ":" + Constant.port + "/" + METHOD_NAME;
        SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);
        System.out.println("rpc " + rpc);
        // 添加给服务器的参数信息
        rpc.addProperty("uid", s.ps.getUID()); // string
        // The same upload shape as uploadBitmap, but the image goes to the "headpic" parameter of
        // PostUserHead.
        rpc.addProperty("headpic", tp); // 图片Striing 转码
        rpc.addProperty("FileLength", PicLength); // 图片长度
        rpc.addProperty("extensions", "jpg"); // 扩展名
        Log.v(TAG, s.ps.getUID());
        Log.v(TAG, String.valueOf(PicLength));

        // 设置SOAP请求参数
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = rpc;
        envelope.dotNet = true;
        // 设置SOAP请求信息
        envelope.setOutputSoapObject(rpc);
        HttpTransportSE ht = new HttpTransportSE(URL);
        ht.debug = true;
        try {
            ht.call(SOAP_ACTION, envelope);
            // The first property of the reply is returned as the server's message.
            SoapObject result = (SoapObject) envelope.bodyIn; // 得到返回的对象

            Log.v(TAG, result.getProperty(0).toString());
            MESSAGE = result.getProperty(0).toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Failure gives null, not "0", so callers must test for null here.
            MESSAGE = null;
        }

        return MESSAGE;
    }

    /**
     * @分析 提交用户信息
     * @return 服务器返回结果, "0"为失败
     */
    public String postUserInfo(Map<String, String> map) {
        String METHOD_NAME = "PostUserInfo";
        String SOAP_ACTION = "http://" + Constant.url + ":" + Constant.port + "/" + METHOD_NAME;

        // Expects the keys uid, sex, birthday, SHENG, SHI, cm, weight, step and target.
        String uid = map.get("uid");
        String sex = map.get("sex");
        String birthday = map.get("birthday");
        // Province and city names are converted through Address.CONTRAST before sending; a name
        // with no entry becomes null.
        String sheng = Address.CONTRAST.get(map.get("SHENG"));
        String shi = Address.CONTRAST.get(map.get("SHI"));
        // The raw names are also joined with a space and sent as location. For example, SHENG "A"
        // and SHI "B" give "A B", and absent keys appear as the text "null".
        String address = map.get("SHENG") + " " + map.get("SHI");
        String cm = map.get("cm");
        String weight = map.get("weight");
        String stepLenght = map.get("step");
        String target = map.get("target");

        Log.v(TAG, "postUserInfo");
        // android.util.Log rejects a null message with an exception. Each value logged bare here
        // must therefore be present in the map, or the method throws before any request is made.
        Log.v(TAG, uid);
        Log.v(TAG, sex);
        Log.v(TAG, birthday);
        Log.v(TAG, "province : " + sheng);
        Log.v(TAG, "city : " + shi);
        Log.v(TAG, address);
        Log.v(TAG, cm);
        Log.v(TAG, weight);
        Log.v(TAG, stepLenght);
        Log.v(TAG, target);

        String result="0";
        // 生成调用Ws对象实例
        SoapObject object = new SoapObject(NAMESPACE, METHOD_NAME);
        // 设置WS参数
        object.addProperty("uid", uid);
        object.addProperty("sex", sex);
        object.addProperty("birth", birthday);
        object.addProperty("province", sheng);
        object.addProperty("city", shi);
        object.addProperty("location", address);
        object.addProperty("height", cm);
        object.addProperty("weight", weight);
        object.addProperty("stepLenght", stepLenght);
        object.addProperty("target", target);

        // 声明使用SOAP1.1协议的版本
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapEnvelope.bodyOut = object;
        soapEnvelope.dotNet = true;
        soapEnvelope.setOutputSoapObject(object);

        // 生成http传输对象
        HttpTransportSE httpTransportSE = new HttpTransportSE(URL);
        httpTransportSE.debug = true;
        try {
            // 调用Ws
            httpTransportSE.call(SOAP_ACTION, soapEnvelope);
            // bodyIn's first property is returned; any exception gives "0".
            SoapObject result2 = (SoapObject) soapEnvelope.bodyIn;
            Log.v(TAG, "result");
            Log.v(TAG, "postUserInfo  :  " + result2.getProperty(0).toString());
            result = result2.getProperty(0).toString();
        } catch (Exception ex) {
            /* 处理异常 */
            ex.printStackTrace();
            result ="0";
        }
        return result;
    }

    /**
     * @分析 检测是否有新版本
     * @return "1":有新版本, "0":没有或失败
     */
    public String getVersion() {
        String METHOD_NAME = "NeedUpdate";
        String SOAP_ACTION = "http://" + Constant.url + ":" + Constant.port + "/" + METHOD_NAME;
        System.out.println("rpc-------------");
        String result ="0";
        try {
            // A fixed version string is sent; the server compares it and replies "0" or a download
            // address.
            String v = "2.2.4";
            SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);
            rpc.addProperty("version", v);
            Log.v(TAG, v);
            // 设置SOAP请求参数
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.bodyOut = rpc;
            envelope.dotNet = true;

            // 设置SOAP请求信息
            envelope.setOutputSoapObject(rpc);

            // Posted to the fixed-port URL.
            HttpTransportSE ht = new HttpTransportSE(URL);
            ht.debug = true;

            ht.call(SOAP_ACTION, envelope);
            SoapObject resStruct = (SoapObject) envelope.bodyIn;// 取得返回的SOAP对象

            System.out.println("result" + resStruct.getProperty(0).toString());
            // This local s shadows the service field, so the service is not touched in this
            // method.
            String s = resStruct.getProperty(0).toString();
            // Any reply other than "0" is stored in the static UpdateManager.apkUrl for the
            // updater to use, and "1" is returned.
            if (!s.equals("0")) {
                result ="1";
                UpdateManager.apkUrl = resStruct.getProperty(0).toString();
            } else {
                result = "0";
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = "0";
        }
        return result;
    }

    /**
     * @分析 获取标签
     * @return 标签列表, NULL为失败
     */
    public List<Tag> getTAG() {
        String METHOD_NAME = "GetAllTag";
        String SOAP_ACTION = "http://" + Constant.url + ":" + Constant.port + "/" + METHOD_NAME;
        System.out.println("rpc-------------");
        List<Tag> tags = new ArrayList<Tag>();
        try {
            SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);
            // Here s.ps is read inside the try, so a null service yields null instead of throwing.
            rpc.addProperty("uid", s.ps.getUID());
            // 设置SOAP请求参数
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.bodyOut = rpc;
            envelope.dotNet = true;

            // 设置SOAP请求信息
            envelope.setOutputSoapObject(rpc);

            HttpTransportSE ht = new HttpTransportSE(URL2);
            ht.debug = true;

            ht.call(SOAP_ACTION, envelope);
            // getResponse gives the array of tags; each child has 0 id, 1 name and 2 a flag.
            SoapObject resStruct = (SoapObject) envelope.getResponse();// 取得返回的SOAP对象
            for (int i = 0; i < resStruct.getPropertyCount(); i++) {
                SoapObject tagSO = (SoapObject) resStruct.getProperty(i);
                Tag tag = new Tag();
                tag.setTag_id(tagSO.getProperty(0).toString());
                tag.setName(tagSO.getProperty(1).toString());
                // Only the exact text "true" marks the tag as followed; anything else, including
                // "True", counts as false.
                if (tagSO.getProperty(2).toString().equals("true")) {
                    tag.setFoo(true);
                } else {
                    tag.setFoo(false);
                }
                System.out.println(tag.toString());
                tags.add(tag);
            }
            return tags;
        } catch (Exception e) {
            // Any failure, including one malformed tag, returns null and discards tags already
            // parsed.
            e.printStackTrace();
            try {
                return null;
            } catch (Exception e2) {
                e2.printStackTrace();
                return null;
            }
        }

    }

    /**
     * @分析 获取nearby（本地）
     * @return 附近用户列表, NULL为失败
     */
    public List<NearbyPeople> GetUserByCity(String pageNum) {
        String METHOD_NAME = "GetUserByCity";
        String SOAP_ACTION = "http://" + Constant.url + ":" + Constant.port + "/" + METHOD_NAME;
        System.out.println("rpc-------------");
        List<NearbyPeople> npList = new ArrayList<NearbyPeople>();
        SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);

        HttpTransportSE ht;
        // 设置SOAP请求参数
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // The envelope keeps a reference to rpc, so properties added after setOutputSoapObject are
        // still sent when call runs.
        envelope.bodyOut = rpc;
        envelope.dotNet = true;
        // 设置SOAP请求信息
        envelope.setOutputSoapObject(rpc);
        // 添加给服务器的参数信息
        rpc.addProperty("uid", s.ps.getUID());
        // The stored city name is mapped through Address.CONTRAST; a name with no entry sends a
        // null city.
        rpc.addProperty("city", Address.CONTRAST.get(s.ps.getCity()));
        // Longitude goes in positionX and latitude in positionY, both as text. The count is sent
        // as the string "20".
        rpc.addProperty("positionX", GpsData.getLongitude() + "");
        rpc.addProperty("positionY", GpsData.getLatitude() + "");
        rpc.addProperty("count", "20");
        rpc.addProperty("page", pageNum);
        Log.v(TAG, "city code : " + Address.CONTRAST.get(s.ps.getCity()));
        Log.v(TAG, s.ps.getUID());
        Log.v(TAG, "city : " + s.ps.getCity());
        Log.v(TAG, "x : " + GpsData.getLatitude());
        Log.v(TAG, "Y : " + GpsData.getLongitude());

        ht = new HttpTransportSE(URL2);
        ht.debug = true;
        try {

            ht.call(SOAP_ACTION, envelope);
            SoapObject result = (SoapObject) envelope.getResponse();// 取得返回的SOAP对象
            
            // Null children are skipped. Each person has 0 uid, 1 name, 2 sex, 3 address and 4 a
            // follow flag, where only "true" counts.
            for (int i = 0; i < result.getPropertyCount(); i++) {
                if (result.getProperty(i) != null) {
                    SoapObject resultOne = (SoapObject) result.getProperty(i);
                    NearbyPeople np = new NearbyPeople();

                    np.setUid(resultOne.getProperty(0).toString());
                    np.setName(resultOne.getProperty(1).toString());
                    np.setSex(resultOne.getProperty(2).toString());
                    np.setAddress(resultOne.getProperty(3).toString());
                    if (resultOne.getProperty(4).toString().equals("true")) {
                        np.setFoo(true);
                    } else {
                        np.setFoo(false);
                    }
                    Log.v(TAG, np.toString());
                    npList.add(np);
                }
            }

            return npList;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Asks the server to add fID to the current user's follows. It returns the reply's first
     * property unchanged, or null after an IO or XML parse error; other exceptions propagate.
     */
    public String postFollow(String fID) {
        String METHOD_NAME = "PostFollow";
        String SOAP_ACTION = "http://" + Constant.url + ":" + Constant.port + "/" + METHOD_NAME;
        System.out.println("rpc-------------");

        SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);

        // 设置SOAP请求参数
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // Properties are added after the envelope is set, which still works because the envelope
        // holds rpc by reference.
        envelope.bodyOut = rpc;
        envelope.dotNet = true;
        // 设置SOAP请求信息
        envelope.setOutputSoapObject(rpc);
        // 添加给服务器的参数信息
        rpc.addProperty("UID", s.ps.getUID());
        rpc.addProperty("fID", fID);

        Log.v(TAG, "UID : " + s.ps.getUID());
        Log.v(TAG, "fID : " + fID);
        HttpTransportSE ht = new HttpTransportSE(URL2);
        ht.debug = true;
        try {
            ht.call(SOAP_ACTION, envelope);
            SoapObject result = (SoapObject) envelope.bodyIn;// 取得返回的SOAP对象

            Log.v(TAG, "result : " + result.getProperty(0).toString());

            return result.getProperty(0).toString();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @分析 取消关注
     * @param fID
     * @return 服务器返回结果, NULL为失败
     */
    public Object deleteFollow(String fID) {
        // Mirrors postFollow with the DeleteFollow operation. It is declared as Object but only
        // ever returns the reply text or null.
        String METHOD_NAME = "DeleteFollow";
        String SOAP_ACTION = "http://" + Constant.url + ":" + Constant.port + "/" + METHOD_NAME;
        System.out.println("rpc-------------");

        SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);

        // 设置SOAP请求参数
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = rpc;
        envelope.dotNet = true;
        // 设置SOAP请求信息
        envelope.setOutputSoapObject(rpc);
        // 添加给服务器的参数信息
        rpc.addProperty("UID", s.ps.getUID());
        rpc.addProperty("fID", fID);

        Log.v(TAG, "UID : " + s.ps.getUID());
        Log.v(TAG, "fID : " + fID);
        HttpTransportSE ht = new HttpTransportSE(URL2);
        ht.debug = true;
        try {
            ht.call(SOAP_ACTION, envelope);
            SoapObject result = (SoapObject) envelope.bodyIn;// 取得返回的SOAP对象

            Log.v(TAG, "result : " + result.getProperty(0).toString());

            return result.getProperty(0).toString();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fetches a user's full profile by uid. When that uid is the logged-in user, it also copies
     * the profile into s.ps. Server placeholders of "0" are replaced by fixed defaults, and the
     * method returns null only after an exception.
     */
    public UserInfo getUserInfo(String uid) {
        String METHOD_NAME = "GetUserInfo";
        String SOAP_ACTION = "http://" + Constant.url + ":" + Constant.port + "/" + METHOD_NAME;
        // If the server reports uid "0", this empty UserInfo is returned as is, with no fields
        // set, rather than null.
        UserInfo ui = new UserInfo();
        SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);
        rpc.addProperty("uid", uid);
        // 声明使用SOAP1.1协议的版本
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapEnvelope.bodyOut = rpc;
        soapEnvelope.dotNet = true;
        soapEnvelope.setOutputSoapObject(rpc);
        // 生成http传输对象
        HttpTransportSE httpTransportSE = new HttpTransportSE(URL2);
        httpTransportSE.debug = true;
        try {
            // 调用Ws
            httpTransportSE.call(SOAP_ACTION, soapEnvelope);
            SoapObject result2 = (SoapObject) soapEnvelope.getResponse(); // 得到返回的对象

            if (!result2.getProperty(0).toString().equals("0")) {
                // Profile layout: 0 uid, 1 name, 2 picture (only logged), 3 sex, 4 birthday, 5
                // address, 6 height, 7 weight, 8 step length, 9 target, 10 follow count, 11 fan
                // count.
                ui.setUid(result2.getProperty(0).toString()); 
                ui.setUserName(result2.getProperty(1).toString());
                ui.setSex(result2.getProperty(3).toString());
                ui.setBirthday(result2.getProperty(4).toString());
                // A value of "0" in properties 5 to 9 means the field is unset, and a fixed
                // default is used instead. For example, height "0" becomes "170", weight "55",
                // step length "37" and target "5000".
                if(result2.getProperty(5).toString().equals("0")){
                    ui.setAddress("北京 北京");
                }else{
                    ui.setAddress(result2.getProperty(5).toString());
                }
                
                if(!result2.getProperty(6).toString().equals("0")){
                    ui.setCm(result2.getProperty(6).toString());
                }else{
                    ui.setCm("170");
                }
                if(!result2.getProperty(7).toString().equals("0")){
                    ui.setKg(result2.getProperty(7).toString());
                }else{
                    ui.setKg("55");
                }
                if(!result2.getProperty(8).toString().equals("0")){
                    ui.setStepLenght(result2.getProperty(8).toString());
                }else{
                    ui.setStepLenght("37");
                }
                if(!result2.getProperty(9).toString().equals("0")){
                    ui.setTarget(result2.getProperty(9).toString());
                }else{
                    ui.setTarget("5000");
                }
                ui.setFooNum(result2.getProperty(10).toString());
                ui.setFansNum(result2.getProperty(11).toString());
                
                // When the profile belongs to the logged-in user, the values are copied into s.ps
                // after the defaults were applied, so those defaults are stored too. Sex is copied
                // from the raw property.
                if (ui.getUid().equals(s.ps.getUID())) {
                    s.ps.setUName(ui.getUserName());
                    s.ps.setSex(result2.getProperty(3).toString());
                    s.ps.setBirthday(ui.getBirthday());
                    s.ps.setAddress(ui.getAddress());
                    s.ps.setCm(ui.getCm());
                    s.ps.setKg(ui.getKg());
                    s.ps.setStepLenght(ui.getStepLenght());
                    s.ps.setTarget(ui.getTarget());
                    Log.v(TAG, "设置用户信息");
                    Log.v(TAG, "UID:" + result2.getProperty(0).toString());
                    Log.v(TAG, "UNAME:" + result2.getProperty(1).toString());
                    Log.v(TAG, "pic:" + result2.getProperty(2).toString());
                    Log.v(TAG, "sex:" + result2.getProperty(3).toString());
                    Log.v(TAG, "birthady:" + result2.getProperty(4).toString());
                    Log.v(TAG, "add:" + result2.getProperty(5).toString());
                    Log.v(TAG, "cm:" + result2.getProperty(6).toString());
                    Log.v(TAG, "kg:" + result2.getProperty(7).toString());
                    Log.v(TAG, "stepLenght:" + result2.getProperty(8).toString());
                    Log.v(TAG, "target:" + result2.getProperty(9).toString());
                }
            }

            return ui;
        } catch (Exception ex) {
            /* 处理异常 */
            ex.printStackTrace();

        }
        // Reached after any exception, since this method catches Exception.
        return null;

    }

    /**
     * Fetches another user's public profile: "UID" is the target user and "selfId" the logged-in
     * user, so the reply can say whether one follows the other. It returns null when the server
     * reports uid "0" or after an IO or XML parse error.
     */
    public UserInfo getWeiboUserInfo(String uid) {
        String METHOD_NAME = "GetWeiBoUserInfo";
        String SOAP_ACTION = "http://" + Constant.url + ":" + Constant.port + "/" + METHOD_NAME;
        UserInfo ui = new UserInfo();

        // 生成调用Ws对象实例
        SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);
        Log.v(TAG,uid);
        rpc.addProperty("UID", uid);
        rpc.addProperty("selfId", s.ps.getUID());

        // 声明使用SOAP1.1协议的版本
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = rpc;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(rpc);

        // 生成http传输对象
        HttpTransportSE ht = new HttpTransportSE(URL2);
        
        ht.debug = true;
        try {
            // 调用Ws
            ht.call(SOAP_ACTION, envelope);
            SoapObject result2 = (SoapObject) envelope.getResponse(); // 得到返回的对象
            // Properties 0 to 6 are read for logging before the uid check. A shorter reply
            // therefore throws an exception that is not caught here and reaches the caller.
            Log.v(TAG, result2.getProperty(0).toString());
            Log.v(TAG, result2.getProperty(1).toString());
            Log.v(TAG, result2.getProperty(2).toString());
            Log.v(TAG, result2.getProperty(3).toString());
            Log.v(TAG, result2.getProperty(4).toString());
            Log.v(TAG, result2.getProperty(5).toString());
            Log.v(TAG, result2.getProperty(6).toString());
            Log.v(TAG, "null : " + result2.getProperty(0).toString());
            // A uid of "0" skips to the final return null, unlike getUserInfo, which returns an
            // empty object.
            if (!result2.getProperty(0).toString().equals("0")) {
                ui.setUid(result2.getProperty(0).toString());
                ui.setUserName(result2.getProperty(1).toString());
                // Layout differs from GetUserInfo: 2 sex, 3 address ("0" gives the default), 4 fan
                // count, 5 follow count, 6 the "true" follow flag, 7 tag.
                ui.setSex(result2.getProperty(2).toString());
                if(result2.getProperty(3).toString().equals("0")){
                    ui.setAddress("北京 北京");
                }else{
                    ui.setAddress(result2.getProperty(3).toString());
                }
                ui.setFansNum(result2.getProperty(4).toString());
                ui.setFooNum(result2.getProperty(5).toString());
                if (result2.getProperty(6).toString().equals("true")) {
                    ui.setFoo(true);
                } else {
                    ui.setFoo(false);
                }
                ui.setTag(result2.getProperty(7).toString());
               return ui;
           }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        Log.v(TAG, "null");
        return null;
    }
    /**
     * Downloads and decodes an image from path. It returns null when the stream fails with
     * IOException or the data is not a decodable image; try-with-resources closes the stream
     * either way.
     */
    public Bitmap getImage(String path) {
        Bitmap bm = null;
        try (InputStream in = HttpUtils.getStreamFromURL(path)) {
            bm = BitmapFactory.decodeStream(in);// 这里如果找不到路径的话不会报错,但是image == null
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bm != null) {
            Log.v(TAG, "bitmap != null");
        } else {
            bm = null;
        }
        return bm;
    }
    /**
     * Adds tagid to the current user's tags through PostTag. It returns the reply text, or null
     * after an IO or XML parse error.
     */
    public Object postTag(String tagid) {
        String METHOD_NAME = "PostTag";
        String SOAP_ACTION = "http://" + Constant.url + ":" + Constant.port + "/" + METHOD_NAME;
        System.out.println("rpc-------------");

        SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);

        // 设置SOAP请求参数
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = rpc;
        envelope.dotNet = true;
        // 设置SOAP请求信息
        envelope.setOutputSoapObject(rpc);
        // 添加给服务器的参数信息
        rpc.addProperty("uid", s.ps.getUID());
        rpc.addProperty("tag_id", tagid);

        Log.v(TAG, "uid : " + s.ps.getUID());
        Log.v(TAG, "fid : " + tagid);
        HttpTransportSE ht = new HttpTransportSE(URL2);
        ht.debug = true;
        try {
            ht.call(SOAP_ACTION, envelope);
            SoapObject result = (SoapObject) envelope.bodyIn;// 取得返回的SOAP对象

            Log.v(TAG, "result : " + result.getProperty(0).toString());

            return result.getProperty(0).toString();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * @分析 取消标签
     * @param tagid
     * @return 服务器返回结果, NULL为失败
     */
    public Object deleteTag(String tagid) {
        // Mirrors postTag with DeleteTag. Other runtime exceptions still propagate, since only IO
        // and XML parse errors are caught.
        String METHOD_NAME = "DeleteTag";
        String SOAP_ACTION = "http://" + Constant.url + ":" + Constant.port + "/" + METHOD_NAME;
        System.out.println("rpc-------------");

        SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);

        // 设置SOAP请求参数
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = rpc;
        envelope.dotNet = true;
        // 设置SOAP请求信息
        envelope.setOutputSoapObject(rpc);
        // 添加给服务器的参数信息
        rpc.addProperty("uid", s.ps.getUID());
        rpc.addProperty("tag_id", tagid);

        Log.v(TAG, "UID : " + s.ps.getUID());
        Log.v(TAG, "tag_id : " + tagid);
        HttpTransportSE ht = new HttpTransportSE(URL2);
        ht.debug = true;
        try {
            ht.call(SOAP_ACTION, envelope);
            SoapObject result = (SoapObject) envelope.bodyIn;// 取得返回的SOAP对象

            Log.v(TAG, "result : " + result.getProperty(0).toString());

            return result.getProperty(0).toString();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 获得某个标签下的用户
     * @param tag_id
     * @param page
     * @return 用户列表, NULL为失败
     */
    public Object getUserByTag(String tag_id, String page) {
        // Returns a List of NearbyPeople typed as Object, so callers must cast it; null means an
        // IO or XML parse error.
        String METHOD_NAME = "GetUserByTag";
        String SOAP_ACTION = "http://" + Constant.url + ":" + Constant.port + "/" + METHOD_NAME;
        System.out.println("rpc-------------");
        List<NearbyPeople> npList=new ArrayList<NearbyPeople>();
        SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);

        // 设置SOAP请求参数
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = rpc;
        envelope.dotNet = true;
        // 设置SOAP请求信息
        envelope.setOutputSoapObject(rpc);
        // 添加给服务器的参数信息
        rpc.addProperty("tagid", tag_id);
        rpc.addProperty("uid", s.ps.getUID());
        rpc.addProperty("count", "20");
        rpc.addProperty("page", page );

        Log.v(TAG, "---tagid : " + tag_id);
        Log.v(TAG, "---page : " + page);
        HttpTransportSE ht = new HttpTransportSE(URL2);
        ht.debug = true;
        try {
            ht.call(SOAP_ACTION, envelope);
            
            SoapObject result = (SoapObject) envelope.getResponse();// 取得返回的SOAP对象
            // Parses the same person layout as GetUserByCity and skips null children.
            for (int i = 0; i < result.getPropertyCount(); i++) {
                if (result.getProperty(i) != null) {
                    SoapObject resultOne = (SoapObject) result.getProperty(i);
                    NearbyPeople np = new NearbyPeople();

                    np.setUid(resultOne.getProperty(0).toString());
                    np.setName(resultOne.getProperty(1).toString());
                    np.setSex(resultOne.getProperty(2).toString());
                    np.setAddress(resultOne.getProperty(3).toString());
                    if (resultOne.getProperty(4).toString().equals("true")) {
                        np.setFoo(true);
                    } else {
                        np.setFoo(false);
                    }
                    Log.v(TAG, np.toString());
                    npList.add(np);
                }
            }
            return npList;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 获得新的Msg数量
     * @return 新消息数量, 失败时为"0"
     */
    public String getNewNumber() {
        String METHOD_NAME = "GetNewNumber"; // 方法名称
        String SOAP_ACTION = "http://" + Constant.url + ":" + Constant.port + "/" + METHOD_NAME;
        // Read outside the try, so a null service throws instead of returning "0".
        String UID =s.ps.getUID();
        //添加给服务器的参数信息
        SoapObject rpc=new SoapObject(NAMESPACE,METHOD_NAME); 
        rpc.addProperty("uid", UID); // string
      //设置SOAP请求头
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = rpc;
        envelope.dotNet = true;
        // 设置SOAP请求信息
        envelope.setOutputSoapObject(rpc);
        HttpTransportSE ht = new HttpTransportSE(URL2);
        ht.debug = true;
        try {
            ht.call(SOAP_ACTION, envelope);
            
            SoapObject result = (SoapObject) envelope.bodyIn;// 取得返回的SOAP对象
            Log.v(TAG, "GetNewNumber : " + result.getProperty(0).toString());
           // The first property is returned as text. Because every exception also yields "0", a
           // "0" cannot distinguish "no new messages" from a failed request.
           if(result.getProperty(0).toString()!=null){
               return result.getProperty(0).toString();
           }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }
    /**
     * 获得全部话题
     * @param page 页码
     * @return 话题列表, NULL为失败
     */
    public List<Topic> getAllTopic(String page) {
      String METHOD_NAME = "GetAllTopic"; // 方法名称
      String SOAP_ACTION = "http://" + Constant.url + ":" + Constant.port + "/" + METHOD_NAME;
     List<Topic> topics = new ArrayList<Topic>();
      // No uid is sent; topics are paged with a fixed count of 20.
      SoapObject rpc=new SoapObject(NAMESPACE,METHOD_NAME); 
      rpc.addProperty("count", 20);
      rpc.addProperty("page", page); // string
      // 设置SOAP请求信息
      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
      envelope.bodyOut = rpc;
      envelope.dotNet = true;
      // 设置SOAP请求信息
      envelope.setOutputSoapObject(rpc);
      HttpTransportSE ht = new HttpTransportSE(URL2);
      ht.debug = true;
      try {
          ht.call(SOAP_ACTION, envelope);
          SoapObject result = (SoapObject) envelope.getResponse();// 取得返回的SOAP对象
          for (int i = 0; i < result.getPropertyCount(); i++) {
              if (result.getProperty(i) != null) {
                  SoapObject resultOne = (SoapObject) result.getProperty(i);
                  Topic topic = new Topic();
                  // Topic layout: 0 id, 1 count, 2 name; null children are skipped.
                  topic.setId(resultOne.getProperty(0).toString());
                  topic.setCount(resultOne.getProperty(1).toString());
                  topic.setName(resultOne.getProperty(2).toString());
                  Log.v(TAG, topic.toString());
                  topics.add(topic);
              }
          }
          return topics;
      } catch (IOException e) {
          e.printStackTrace();
      } catch (XmlPullParserException e) {
          e.printStackTrace();
      }
      return null;
  } 
    
    /**
     * 获得某个话题的微博
     * @param topic
     * @param startId
     * @return
     */
    public List<Status> getTopicWeibo(String topic,String startId) {
       String METHOD_NAME = "SearchWeiBo";// 方法名称
       String SOAP_ACTION = "http://" + Constant.url + ":" + Constant.port + "/" + METHOD_NAME;

       List<Status> weiboList = new ArrayList<Status>();

       SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);

       // The topic text is sent as the search "content" with a fixed count of 20 instead of
       // WEIBO_COUNT; startId is the paging cursor.
       rpc.addProperty("content", topic);
       rpc.addProperty("id", startId);
       rpc.addProperty("count", 20);

       // 设置SOAP请求信息
       SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
       envelope.bodyOut = rpc;
       envelope.dotNet = true;
       // 设置SOAP请求信息
       envelope.setOutputSoapObject(rpc);

       HttpTransportSE ht = new HttpTransportSE(URL2);
       ht.debug = true;
       try {
           ht.call(SOAP_ACTION, envelope);

           SoapObject result = (SoapObject) envelope.getResponse();// 得到返回的对象

           // Parses the same post layout as getWeibo, including the nested repost, except that the
           // repost time is read by the name CTime.
           for (int i = 0; i < result.getPropertyCount(); i++) {
               if (result.getProperty(i) != null) {
                   Log.v(TAG, "ok");
                   SoapObject result2 = (SoapObject) result.getProperty(i);
                   Status s = new Status();
                   s.setWeiboNum(String.valueOf(i));
                   s.setWeiboID(result2.getProperty(5).toString());
                   Log.v(TAG, "setWeiboNum : " + i);
                   s.setCommentCount(result2.getProperty(0).toString());
                   s.setTranspondCount(result2.getProperty(1).toString());

                   if (result2.getProperty(4) != null && !result2.getProperty(4).toString().equals("")
                           && !result2.getProperty(4).toString().equals("anyType{}")) {
                       Log.v(TAG, "图片检查通过 : " + result2.getProperty(4).toString());
                       // 获取图片
                       String headFilePath = "http://" + Constant.url + "/data/uploads/" + result2.getProperty(4).toString();
                       s.setPicURL(headFilePath);

                   } else {
                       s.setPicURL("");
                   }
                   // 获取头像
                   String headFilePath = "http://" + Constant.url + "/data/uploads/avatar/" + s.getUID() + "/middle.jpg";
                   Log.v(TAG, "头像检查通过 headFilePath : " + headFilePath);

                   s.setUID(result2.getProperty(6).toString());
                   s.setUname(result2.getProperty(7).toString());
                   s.setContent(result2.getProperty(8).toString());
                   s.setCtime(result2.getProperty("CTime").toString());
                   s.setcTimeSpan(result2.getProperty("CTimeSpan").toString());
                   s.setFrom(result2.getProperty("Form").toString());

                   SoapObject repost = (SoapObject) result2.getProperty(2);
                   s.setTuid("0");
                   if (!repost.getProperty("UID").toString().equals("0")) {
                       if (repost.getProperty(0) != null && !repost.getProperty(0).toString().equals("")
                               && !repost.getProperty(0).toString().equals("anyType{}")) {
                           Log.v(TAG, "转发图片检查通过 : " + repost.getProperty(0).toString());
                           String headFilePath2 = "http://" + Constant.url + "/data/uploads/" + repost.getProperty(0).toString();
                           s.setTpicURL(headFilePath2);

                       } else {
                           s.setTpicURL("");
                       }
                       s.setTuid(repost.getProperty(1).toString());
                       s.setTuname(repost.getProperty(2).toString());
                       s.setTcontent(repost.getProperty(3).toString());
                       s.setTctime(repost.getProperty("CTime").toString());
                       s.setTcTimeSpan(repost.getProperty("CTimeSpan").toString());
                   }

                   weiboList.add(s);
               }else{
                   // Unlike getWeibo, a single null child makes the whole method return null,
                   // discarding posts already parsed.
                   Log.v(TAG, "return");
                   return null;
               }
           }
           return weiboList;
       } catch (Exception e) {
           e.printStackTrace();
           try {
               return null;
           } catch (Exception e2) {
               e2.printStackTrace();
               return null;
           }
       }

   }
    /**
     * 获取StepLength
     */
    public int getUserStepLength(PedometerSettings p) {
        // The uid comes from the PedometerSettings argument rather than s.ps, so this works on an
        // instance made with the no-argument constructor.
        int stepLength = 0;
        String METHOD_NAME = "GetUserStepLength";// 方法名称
        String SOAP_ACTION = "http://" + Constant.url + ":" + Constant.port + "/" + METHOD_NAME;
        SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);
        Log.v(TAG, "uid : " + p.getUID());
        rpc.addProperty("uid", p.getUID());
        // 设置SOAP请求信息
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = rpc;
        envelope.dotNet = true;
        // 设置SOAP请求信息
        envelope.setOutputSoapObject(rpc);
        // Posted to URL2; the reply's first property is the step length as text.
        HttpTransportSE ht = new HttpTransportSE(URL2);
        ht.debug = true;
        try {
            ht.call(SOAP_ACTION, envelope);
            Log.v(TAG, envelope.bodyIn.toString());
            SoapObject result = (SoapObject) envelope.bodyIn;
            
           // For example, "65" gives 65. Non-numeric text throws NumberFormatException, which is
           // not caught here and reaches the caller; after an IO or XML parse error the method
           // returns 0.
           stepLength=Integer.valueOf(result.getProperty(0).toString());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return stepLength;

    }

}
