/*
 * A singleton facade that sends every conference-management call to the server as an XML message
 * through NetDataMethod and reports the outcome to a caller's OnFectchListener. Each request
 * method follows the same path: it stamps the request with the message id "ignore" and, in most
 * cases, the token from the stored LoginResponse, builds the URL as the prefix from pref.getIp()
 * followed by a servlet path constant, and passes a response class and callback. The callback
 * turns success into onFetchFinish(true, response) and failure into onFetchFinish(false, error).
 * Shared state is the KvListPreference store, which holds the server prefix, login response and KV
 * parameters, plus a static ContextMethod that getInstance initializes on every call. Because the
 * token is read from the stored login response, every method that reads it needs a login response
 * saved in pref first.
 */
package com.ralreria.huarun.bean;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.ralreria.huarun.data.KVListParams;
import com.ralreria.huarun.data.KvListPreference;
import com.ralreria.huarun.net.ContextMethod;
import com.ralreria.huarun.net.NetDataMethod;
import com.ralreria.huarun.net.OnFectchListener;
import com.ralreria.huarun.net.OnRequestListener;

/**
 * <p>
 * 数据管理器
 * </p>
 */
public class ManagerData
{

    /**
     * Created lazily by the first getInstance call and kept for the life of the process, so the
     * context and pref it holds come from that first caller.
     */
    private static ManagerData instance = null;
    private final String TAG = ManagerData.class.getSimpleName();

    // 服务器环境
    private String PATH_LOGIN = "/pcms/servlet/login";
    /**
     * Each path constant is appended directly to pref.getIp() with no separator. Every path starts
     * with a slash, so the stored prefix should not end with one.
     */
    private String PATH_LOGINONLY = "/pcms/servlet/userVerification";
    private String PATH_ERROR_LOG = "/pcms/servlet/mobileLog";
    private String PATH_ADDRESS_BOOK = "/pcms/servlet/addressList";
    private String PATH_ADDRESS_MEET = "/pcms/servlet/RoomAndFrameData";
    private String PATH_TERM_DETAILS = "/pcms/servlet/GetTermDetails";
    private String PATH_MULTI_VIDEO = "/pcms/servlet/startConfer";
    /**
     * Both onConferenceDetail and onConferenceDetails post to this path and parse the reply into
     * different response classes.
     */
    private String PATH_CONFERENCE_DETAILS = "/pcms/servlet/onLineConfer";
    private String PATH_CONFERENCE_RECORDING = "/pcms/servlet/SetRecord";
    private String PATH_LEAVE_CONFERENCE = "/pcms/servlet/stopConfer";
    private String PATH_ADD_HALL = "/pcms/servlet/addTerm";
    /**
     * Holds the same servlet path as PATH_EXCEPTION_RELEASE, so deleteHall and onExceptionRelease
     * reach the same endpoint with different request and response types.
     */
    private String PATH_DELETE_HALL = "/pcms/servlet/delTerm";
    private String PATH_AVAILABLE_TERMAL = "/pcms/servlet/usableTermList";
    /**
     * Shared by currentConferenceList and getCurrentHall, which parse the reply into
     * CurrentConferenceListResponse and CurrentHallResponse respectively.
     */
    private String PATH_CURRENT_CONFERENCE_LIST = "/pcms/servlet/onLineConferList";

    //-----------预约会议----------------
    private String PATH_CONFER_BOOK = "/pcms/servlet/bookingConferList";
    //-----------历史会议----------------
    private String PATH_HIS_CONFERENCE_LIST = "/pcms/servlet/notAppriaseList";

    //会议管理
    public static String PATH_CONFER_MANAGE = "/pcms/servlet/getConferBySip";

    // 会议异常-会议清单
    private String PATH_EXCEPTION_CONFERENCE_LIST = "/pcms/servlet/errorConferList";

    // 会议异常-重启会议
    private String PATH_EXCEPTION_RESTART = "/pcms/servlet/errorConferReboot";

    // 会议异常-释放会议
    private String PATH_EXCEPTION_RELEASE = "/pcms/servlet/delTerm";

    //会议评价
    public static String PATH_EVALUATION="/pcms/servlet/csrAppriase";

    //修改会议
    public static String PATH_MODIFY_CONFER="/pcms/servlet/videoConference";

    //OA会议
    public static String PATH_OA_CONFER="/pcms/servlet/AddOaConference";

    //预定会议排期日程表
    public static String PATH_SCHEDULE="/pcms/servlet/termConferList";

    //会议延长
    public static String PATH_EXTEND="/pcms/servlet/extendTime";

    /**
     * Private, so getInstance is the only way to obtain an instance and the singleton field stays
     * the single copy.
     */
    private ManagerData(Context context)
    {
        this.context = context;
        // The preference store is fetched once here, so every later method reads the server
        // prefix, token and KV parameters through this same object.
        pref = KvListPreference.getInstance(context);
    }

    /**
     * Kept only from the first getInstance call. It supplies the ConnectivityManager in
     * getNetworkType, so later contexts passed to getInstance never reach it.
     */
    private Context context;

    /**
     * Source of the server prefix (getIp), the saved LoginResponse (token, termId) and
     * KVListParams (rates, SIP name). loginOut clears it, after which token lookups read whatever
     * the cleared store returns.
     */
    private KvListPreference pref;

    /**
     * This and the other public static paths are not final, so an assignment anywhere in the
     * program changes the URL used by every later call.
     */
    public static  String PATH_DELETE_CONFER = "/pcms/servlet/deleteConfer";

    /**
     * Used by onDisconnectTerm, one of the few calls that pass true as the first argument of
     * sendXMLMessage.
     */
    public static   String PATH_HANG_UP="/pcms/servlet/disconnectTerm";

    //同事列表
    public static  String PATH_COLLEAGUES_LIST="/pcms/servlet/GetOrganizationZtree";

    //会议名称碰撞
    public static  String PATH_CONFERCE_NAME="/pcms/servlet/checkConferNameExist";
    //OA会议名称碰撞
    public static  String PATH_CHANNEL_NAME="/pcms/servlet/OAUrlServlet";
    //会议列表
    public static  String PATH_CONFERLIST="/pcms/servlet/conferTermList";

    /**
     *
     * <p>
     * 获取曝光率
     * </p>
     *
     * @return 无网络时为null
     */
    public String getRateCall(){
        // Picks a rate string for the current connection. With no active network it returns null
        // before touching pref. Otherwise mobile reads getMobileRate() and Wi-Fi reads getWifi()
        // from the stored KVListParams.
        NetworkType netType= getNetworkType();
        if (netType==NetworkType.NULL){
            return null;
        }
        // Read only after the network check, so an offline device never looks up the parameters.
        KVListParams params = pref.getKvListParams();
        // Any type that getNetworkType did not class as Wi-Fi lands here, because that method maps
        // every non-Wi-Fi connection to MOBILE.
        if(netType==NetworkType.MOBILE){
            return params.getMobileRate();
        }
        else{
            return params.getWifi();
        }
    }

    /**
     * Sorts the active connection into three buckets. A null NetworkInfo gives NULL, TYPE_WIFI
     * gives WIFI, and any other type gives MOBILE. For example, TYPE_MOBILE and TYPE_ETHERNET both
     * give MOBILE.
     */
    protected final NetworkType  getNetworkType() {
        ConnectivityManager connec = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which is the only path to
        // NetworkType.NULL.
        NetworkInfo info = connec.getActiveNetworkInfo();
        if(info==null){
            return NetworkType.NULL;
        }
        int localNetworkType = info.getType();
        // The test compares against Wi-Fi only, so it is true for every type other than TYPE_WIFI,
        // not just cellular ones.
        boolean is3GNetwork = ConnectivityManager.TYPE_WIFI != localNetworkType;
        return is3GNetwork?NetworkType.MOBILE:NetworkType.WIFI;
    }

    /**
     * Connection buckets returned by getNetworkType, each carrying an integer code: NULL 0, MOBILE
     * 1, WIFI 2.
     */
    public static enum  NetworkType{
        NULL(0),
        MOBILE(1),
        WIFI(2);


        /**
         * Fixed per constant by the enum constructor and exposed read-only through disInfo().
         */
        private int disInfo;

        private NetworkType(int disInfo){
            this.disInfo = disInfo;
        }

        public int disInfo(){
            return disInfo;
        }
    }


    /**
     * Builds the instance only on the first call, but reassigns the static ContextMethod and calls
     * Init with the given context on every call. A later call therefore re-initializes
     * ContextMethod with a new context while the instance keeps its first one.
     */
    public static ManagerData getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new ManagerData(context);
        }
        // Running this before returning ensures the static method field is set before any instance
        // method, such as setActivity, can use it.
        method = ContextMethod.getInstance();
        method.Init(context);
        return instance;
    }

    // 获取activity和context的实例
    public void setActivity(Activity activity)
    {
        // Passes the activity to the shared ContextMethod. The field is non-null here, because an
        // instance can only be obtained through getInstance, which assigns it first.
        method.setActivity(activity);
    }

    /**
     * Static, so it is shared by every caller and replaced on each getInstance call.
     */
    private static ContextMethod method = null;


    /**
     * 登录
     * @param context
     * @param mLoginRequest
     * @param listener
     */
    public void loginOnly(Context context, OnlyRequest mLoginRequest, final OnFectchListener listener){
        // Verifies the user against the userVerification path. Unlike the token-based calls, it
        // sets neither a message id nor a token on the request, so it does not depend on a stored
        // login response.
        String  ip = pref.getIp();
        // Unlike loginIn, this passes false as the first flag and sends to PATH_LOGINONLY. It
        // passes the prompt text 请稍候... ("please wait").
        NetDataMethod.getInstance().sendXMLMessage(false, false, "请稍候...", ip
                + PATH_LOGINONLY, mLoginRequest, LoginResponse.class,
                new OnRequestListener<LoginResponse>()
                {

                    @Override
                    public void onSuccess(LoginResponse respones)
                    {
                        Log.e("--成功--","");
                        // A null response is dropped here, so the listener receives no callback at
                        // all for a success that carries no body.
                        if (respones != null)
                        {
                            listener.onFetchFinish(true, respones);
                        }
                    }

                    @Override
                    public void onFail(String error)
                    {
                        Log.e("--失败--","");
                        // The raw error string from NetDataMethod goes to the listener unchanged
                        // as the second argument.
                        listener.onFetchFinish(false, error);
                    }


                });

    }

    /**
     * 登录
     * @param mLoginRequest
     * @param listener
     */
    public void loginIn( LoginRequest mLoginRequest, final OnFectchListener listener){
        // The message id is set before sending. No token is set, since this call is the one that
        // yields the LoginResponse.
        mLoginRequest.setMessageId("ignore");

        String  ip = pref.getIp();
        // Passes true as the first flag, as do moOAConfer, modifyConfer and onDisconnectTerm. The
        // response is handed to the listener and is not written to pref here.
        NetDataMethod.getInstance().sendXMLMessage(true, false, "请稍候...", ip
                + PATH_LOGIN, mLoginRequest, LoginResponse.class,
                new OnRequestListener<LoginResponse>()
                {

                    @Override
                    public void onSuccess(LoginResponse respones)
                    {
                        if (respones != null)
                        {
                            listener.onFetchFinish(true, respones);
                        }
                    }

                    @Override
                    public void onFail(String error)
                    {
                        listener.onFetchFinish(false, error);
                    }

                });

    }

    /**
     * 退出登录
     */
    public void loginOut()
    {
        // Clears the whole preference store, including the server prefix, login response and KV
        // parameters that other methods read.
        pref.clear();
    }

    /**
     * 上报异常日志
     *
     * @param context
     * @param errorLog
     */
    public void ErrorLog(Context context, ErrorLogRequest errorLog, final OnFectchListener listener)
    {

        // Sends an error-log request without setting a message id or token. Success and failure
        // are logged, then forwarded to the listener.
        String  ip = pref.getIp();
        NetDataMethod.getInstance().sendXMLMessage(false, false, "请稍候...", ip
                + PATH_ERROR_LOG, errorLog, ErrorLogRespones.class,
                new OnRequestListener<ErrorLogRespones>()
                {

                    @Override
                    public void onSuccess(ErrorLogRespones respones)
                    {
                        Log.e("--成功--","");
                        if (respones != null)
                        {
                            listener.onFetchFinish(true, respones);
                        }
                    }

                    @Override
                    public void onFail(String error)
                    {
                        Log.e("--失败--","");
                        listener.onFetchFinish(false, error);
                    }


                });
    }

    /**
     * 同步通讯录
     *
     * @param syncAccountRequest
     */
    public void syncAccount(SyncAccountRequest syncAccountRequest, final OnFectchListener listener)
    {
        // The stored login response is dereferenced directly, so a login response must already be
        // saved in pref or this throws NullPointerException. The same holds for every method below
        // that reads response.token.
        LoginResponse mLoginRequest = pref.getLoginResponse();
        syncAccountRequest.setMessageId("ignore");
        // The caller's request object is modified in place with the token before it is sent.
        syncAccountRequest.setToken(mLoginRequest.token);
        String  ip = pref.getIp();
        NetDataMethod.getInstance().sendXMLMessage(false, false, "请稍候...", ip + PATH_ADDRESS_BOOK,
                syncAccountRequest, SyncAccountResponse.class,new OnRequestListener<SyncAccountResponse>()
                {

                    @Override
                    public void onSuccess(SyncAccountResponse respones)
                    {
                        if (respones != null)
                        {
                            listener.onFetchFinish(true, respones);
                        }
                    }

                    @Override
                    public void onFail(String error)
                    {
                        listener.onFetchFinish(false, error);
                    }

                });

    }

    /**
     * 同步会议室
     *
     * @param mSyncMeetingRequest
     */
    public void syncMeetInfo(SyncMeetingRequest mSyncMeetingRequest, final OnFectchListener listener)
    {

        // Sends the meeting-room request as the caller built it, with no message id or token
        // added.
        String  ip = pref.getIp();
        NetDataMethod.getInstance().sendXMLMessage(false, false, "请稍候...", ip + PATH_ADDRESS_MEET,
                mSyncMeetingRequest, SyncMeetRoomsResponse.class,new OnRequestListener<SyncMeetRoomsResponse>()
                {

                    @Override
                    public void onSuccess(SyncMeetRoomsResponse respones)
                    {
                        // Logs the size of dataList, or "null" when either the response or its
                        // list is missing. The response is still forwarded below whenever it is
                        // non-null.
                        Log.e("---会议室获取success--",(respones == null || respones.dataList == null) ? "null" : respones.dataList.size()+"");
                        if (respones != null)
                        {
                            listener.onFetchFinish(true, respones);
                        }
                    }

                    @Override
                    public void onFail(String error)
                    {
                        Log.e("---会议室获取fail--",error.toString().trim());
                        listener.onFetchFinish(false, error);
                    }

                });

    }

    /**
     * 会议列表
     * 
     */
    public void conferList( final OnFectchListener listener)
    {
        // Builds its own request with no caller input. Its reply is parsed as
        // CurrentConferenceListResponse, the same type currentConferenceList uses for a different
        // path.
        CurrentConferenceListRequest request = new CurrentConferenceListRequest();
        LoginResponse Response = pref.getLoginResponse();
        request.setMessageId("ignore");
        request.setToken(Response.token);
        String  ip = pref.getIp();
        // Passes an empty prompt string instead of 请稍候..., as the list, exception and later
        // conference calls also do.
        NetDataMethod.getInstance().sendXMLMessage(false, false, "", ip + PATH_CONFERLIST,
                request, CurrentConferenceListResponse.class,new OnRequestListener<CurrentConferenceListResponse>()
                {

                    @Override
                    public void onSuccess(CurrentConferenceListResponse respones)
                    {
                        if (respones != null)
                        {
                            listener.onFetchFinish(true, respones);
                        }
                    }

                    @Override
                    public void onFail(String error)
                    {
                        listener.onFetchFinish(false, error);
                    }

                });
    }

    /**
     * 同事列表
     *
     * @param request
     */
    public void getColleaguesList(ColleaguesListRequest request, final OnFectchListener listener)
    {
        // Copies the token into the caller's request, then fetches the colleague tree from
        // PATH_COLLEAGUES_LIST.
        LoginResponse Response = pref.getLoginResponse();

        request.setMessageId("ignore");
        request.setToken(Response.token);

        String  ip = pref.getIp();
        NetDataMethod.getInstance().sendXMLMessage(false, false, "请稍候...", ip
                + PATH_COLLEAGUES_LIST, request, ColleaguesListResponse.class,
                new OnRequestListener<ColleaguesListResponse>()
                {
                    @Override
                    public void onSuccess(ColleaguesListResponse respones)
                    {
                        if (respones != null)
                        {
                            listener.onFetchFinish(true, respones);
                        }
                    }

                    @Override
                    public void onFail(String error)
                    {
                        listener.onFetchFinish(false, error);
                    }

                });
    }

    /**
     * 会场数据
     * 
     * @param request
     */
    public void getTermDate(TermDetailsRequest request, final OnFectchListener listener)
    {
        // Adds the message id and token to the caller's request and parses the reply as
        // TermDetailsResponse.
        LoginResponse Response = pref.getLoginResponse();

        request.setMessageId("ignore");
        request.setToken(Response.token);

        String  ip = pref.getIp();
        NetDataMethod.getInstance().sendXMLMessage(false, false, "请稍候...", ip + PATH_TERM_DETAILS,
                request, TermDetailsResponse.class,new OnRequestListener<TermDetailsResponse>()
                {
                    @Override
                    public void onSuccess(TermDetailsResponse respones)
                    {
                        if (respones != null)
                        {
                            listener.onFetchFinish(true, respones);
                        }
                    }

                    @Override
                    public void onFail(String error)
                    {
                        listener.onFetchFinish(false, error);
                    }

                });
    }

    /**
     * 发起多方会话
     * 
     * @param multipartyConferenceRequest
     */
    public void startConference(MultipartyConferenceRequest multipartyConferenceRequest,
            final OnFectchListener listener)
    {
        // Sets only the token. The message id is left as the caller set it, unlike the other
        // token-based calls.
        LoginResponse Response = pref.getLoginResponse();
        multipartyConferenceRequest.setToken(Response.token);
        String  ip = pref.getIp();
        NetDataMethod.getInstance().sendXMLMessage(false, false, "请稍候...", ip + PATH_MULTI_VIDEO,
                multipartyConferenceRequest, MultipartyConferenceResponse.class,new OnRequestListener<MultipartyConferenceResponse>()
                {
                    @Override
                    public void onSuccess(MultipartyConferenceResponse respones)
                    {
                        if (respones != null)
                        {
                            listener.onFetchFinish(true, respones);
                        }
                    }

                    @Override
                    public void onFail(String error)
                    {
                        listener.onFetchFinish(false, error);
                    }

                });

    }

    
    /**
     * 当前会议列表
     */
    public void currentConferenceList(final OnFectchListener listener)
    {
        // Same construction as conferList but sent to PATH_CURRENT_CONFERENCE_LIST.
        CurrentConferenceListRequest request = new CurrentConferenceListRequest();
        LoginResponse Response = pref.getLoginResponse();
        request.setMessageId("ignore");
        request.setToken(Response.token);
        String  ip = pref.getIp();
        NetDataMethod.getInstance().sendXMLMessage(false, false, "", ip + PATH_CURRENT_CONFERENCE_LIST,
                request, CurrentConferenceListResponse.class,new OnRequestListener<CurrentConferenceListResponse>()
                {

                    @Override
                    public void onSuccess(CurrentConferenceListResponse respones)
                    {
                        if (respones != null)
                        {
                            listener.onFetchFinish(true, respones);
                        }
                    }

                    @Override
                    public void onFail(String error)
                    {
                        listener.onFetchFinish(false, error);
                    }

                });
    }

    /**
     * 预约会议
     */
    public void bookConference( final OnFectchListener listener)
    {
        // Builds a fresh booking-list request from the stored token alone.
        BookConferenceRequest request = new BookConferenceRequest();
        LoginResponse Response = pref.getLoginResponse();
        request.setMessageId("ignore");
        request.setToken(Response.token);
        String  ip = pref.getIp();
        NetDataMethod.getInstance().sendXMLMessage(false, false, "", ip + PATH_CONFER_BOOK,
                request, BookConferenceResponse.class,new OnRequestListener<BookConferenceResponse>()
                {

                    @Override
                    public void onSuccess(BookConferenceResponse respones)
                    {

                        // No null check in this callback, so a null response is forwarded as a
                        // success. The same pattern applies to hisConference, onJudgement and
                        // every method after it.
                        listener.onFetchFinish(true, respones);

                    }

                    @Override
                    public void onFail(String error)
                    {
                        listener.onFetchFinish(false, error);
                    }

                });
    }

    /**
     * 历史会议列表
     *
     */
    public void hisConference( final OnFectchListener listener)
    {
        // Fetches the history list from PATH_HIS_CONFERENCE_LIST using only the stored token.
        HistoryConferenceRequest request = new HistoryConferenceRequest();
        LoginResponse Response = pref.getLoginResponse();
        request.setMessageId("ignore");
        request.setToken(Response.token);
        String  ip = pref.getIp();
        NetDataMethod.getInstance().sendXMLMessage(false, false, "", ip
                + PATH_HIS_CONFERENCE_LIST, request, HistoryConferenceResponse.class,
                new OnRequestListener<HistoryConferenceResponse>()
                {

                    @Override
                    public void onSuccess(HistoryConferenceResponse respones)
                    {

                        listener.onFetchFinish(true, respones);

                    }

                    @Override
                    public void onFail(String error)
                    {
                        listener.onFetchFinish(false, error);
                    }

                });
    }

    /**
     * 获取可用会场
     * 
     * @param availableHallRequest
     * @param listener
     */
    public void getAvailableHall(AvailableHallRequest availableHallRequest,
            final OnFectchListener listener)
    {
        // Adds the message id and token to the caller's request, then queries the usable-terminal
        // list.
        LoginResponse Response = pref.getLoginResponse();

        availableHallRequest.setMessageId("ignore");
        availableHallRequest.setToken(Response.token);
        String  ip = pref.getIp();
        NetDataMethod.getInstance().sendXMLMessage(false, false, "请稍候...", ip + PATH_AVAILABLE_TERMAL,
                availableHallRequest, AvailableHallResponse.class,new OnRequestListener<AvailableHallResponse>()
                {
                    @Override
                    public void onSuccess(AvailableHallResponse respones)
                    {
                        if (respones != null)
                        {
                            listener.onFetchFinish(true, respones);
                        }
                    }

                    @Override
                    public void onFail(String error)
                    {
                        listener.onFetchFinish(false, error);
                    }

                });
    }

    /**
     * 获取会议管理列表
     */
    public void getConferManafe( final OnFectchListener listener)
    {
        // Reads both the login response and KVListParams from pref, so both must be present before
        // calling.
        LoginResponse Response = pref.getLoginResponse();
        KVListParams  mKVListParams =pref.getKvListParams();
        ConferManageRequest request=new ConferManageRequest();
        request.setMessageId("ignore");
        request.setToken(Response.token);
        // The SIP name comes from the stored KV parameters, not from the caller.
        request.setSipName(mKVListParams.getSip());
        String  ip = pref.getIp();
        NetDataMethod.getInstance().sendXMLMessage(false, false, "请稍候...", ip
                + PATH_CONFER_MANAGE, request,
                ConferManageResponse.class,new OnRequestListener<ConferManageResponse>()
                {

                    @Override
                    public void onSuccess(ConferManageResponse respones)
                    {
                        if (respones != null)
                        {
                            listener.onFetchFinish(true, respones);
                        }
                    }

                    @Override
                    public void onFail(String error)
                    {
                        listener.onFetchFinish(false, error);
                    }

                });
    }


    /**
     * 获取当前会议列表
     */
    public void getCurrentHall( final OnFectchListener listener)
    {
        // Uses the same path as currentConferenceList but a different request and response class.
        LoginResponse Response = pref.getLoginResponse();
        CurrentHallRequest request = new CurrentHallRequest();
        request.setMessageId("ignore");
        request.setToken(Response.token);
        String  ip = pref.getIp();
        NetDataMethod.getInstance().sendXMLMessage(false, false, "请稍候...", ip
                + PATH_CURRENT_CONFERENCE_LIST, request,
                CurrentHallResponse.class,new OnRequestListener<CurrentHallResponse>()
                {

                    @Override
                    public void onSuccess(CurrentHallResponse respones)
                    {
                        if (respones != null)
                        {
                            listener.onFetchFinish(true, respones);
                        }
                    }

                    @Override
                    public void onFail(String error)
                    {
                        listener.onFetchFinish(false, error);
                    }

                });
    }

    /**
     * 添加会场
     *
     * @param addHallRequest
     * @param listener
     */
    public void addHall(AddHallRequest addHallRequest,
                                  final OnFectchListener listener)
    {
        // Stamps the caller's request with the message id and token, then posts it to
        // PATH_ADD_HALL.
        LoginResponse Response = pref.getLoginResponse();
        addHallRequest.setMessageId("ignore");
        addHallRequest.setToken(Response.token);
        String  ip = pref.getIp();
        NetDataMethod.getInstance().sendXMLMessage(false, false, "请稍候...", ip
                        + PATH_ADD_HALL, addHallRequest,
                AddHallResponse.class, new OnRequestListener<AddHallResponse>()
                {

                    @Override
                    public void onSuccess(AddHallResponse respones)
                    {
                        if (respones != null)
                        {
                            listener.onFetchFinish(true, respones);
                        }
                    }

                    @Override
                    public void onFail(String error)
                    {
                        listener.onFetchFinish(false, error);
                    }

                });
    }

    /**
     * 删除会场
     *
     * @param deleteHallRequest
     * @param listener
     */
    public void deleteHall(DeleteHallRequest deleteHallRequest,
                        final OnFectchListener listener)
    {
        // Posts to the delTerm path, which onExceptionRelease also uses.
        LoginResponse Response = pref.getLoginResponse();
        deleteHallRequest.setMessageId("ignore");
        deleteHallRequest.setToken(Response.token);
        String  ip = pref.getIp();
        NetDataMethod.getInstance().sendXMLMessage(false, false, "请稍候...", ip
                        + PATH_DELETE_HALL, deleteHallRequest,
                DeleteHallResponse.class, new OnRequestListener<DeleteHallResponse>()
                {

                    @Override
                    public void onSuccess(DeleteHallResponse respones)
                    {
                        if (respones != null)
                        {
                            listener.onFetchFinish(true, respones);
                        }
                    }

                    @Override
                    public void onFail(String error)
                    {
                        listener.onFetchFinish(false, error);
                    }

                });
    }

    /**
     * 结束会议
     *
     * @param endOfConferenceRequest
     * @param listener
     */
    public void endConferenece(EndOfConferenceRequest endOfConferenceRequest,
                             final OnFectchListener listener) {
        // Sends the stop request to PATH_LEAVE_CONFERENCE and parses the reply as
        // EndOfConferenceResponse.
        LoginResponse Response = pref.getLoginResponse();
        endOfConferenceRequest.setMessageId("ignore");
        endOfConferenceRequest.setToken(Response.token);
        String  ip = pref.getIp();
        NetDataMethod.getInstance().sendXMLMessage(false, false, "请稍候...", ip
                        + PATH_LEAVE_CONFERENCE, endOfConferenceRequest,
                EndOfConferenceResponse.class, new OnRequestListener<EndOfConferenceResponse>()
                {

                    @Override
                    public void onSuccess(EndOfConferenceResponse respones)
                    {
                        if (respones != null)
                        {
                            listener.onFetchFinish(true, respones);
                        }
                    }

                    @Override
                    public void onFail(String error)
                    {
                        listener.onFetchFinish(false, error);
                    }

                });
    }

    /**
     * 删除会议
     *
     * @param request
     * @param listener
     */
    public void deleteConfer(DeleteConferRequest request,
                               final OnFectchListener listener) {
        // Posts to PATH_DELETE_CONFER. It also parses the reply as EndOfConferenceResponse, like
        // endConferenece.
        LoginResponse Response = pref.getLoginResponse();
        request.setMessageId("ignore");
        request.setToken(Response.token);
        String  ip = pref.getIp();
        NetDataMethod.getInstance().sendXMLMessage(false, false, "请稍候...", ip
                        + PATH_DELETE_CONFER, request,
                EndOfConferenceResponse.class, new OnRequestListener<EndOfConferenceResponse>()
                {

                    @Override
                    public void onSuccess(EndOfConferenceResponse respones)
                    {
                        if (respones != null)
                        {
                            listener.onFetchFinish(true, respones);
                        }
                    }

                    @Override
                    public void onFail(String error)
                    {
                        listener.onFetchFinish(false, error);
                    }

                });
    }

    /**
     * 会议异常——会议清单
     * 
     * @param listener
     */
    public void onExceptionList( final OnFectchListener listener)
    {
        // The token is copied into a local variable before a new ExceptionListRequest is built.
        // The effect is the same as the inline reads in the other methods.
        LoginResponse response = pref.getLoginResponse();
        String token = response.token;

        ExceptionListRequest request = new ExceptionListRequest();
        request.setMessageId("ignore");
        request.setToken(token);
        String  ip = pref.getIp();
        NetDataMethod.getInstance().sendXMLMessage(false, false, "", ip
                + PATH_EXCEPTION_CONFERENCE_LIST, request, ExceptionListResponse.class,
                new OnRequestListener<ExceptionListResponse>()
                {

                    @Override
                    public void onSuccess(ExceptionListResponse respones)
                    {
                        if (respones != null)
                        {
                            listener.onFetchFinish(true, respones);
                        }
                    }

                    @Override
                    public void onFail(String error)
                    {
                        listener.onFetchFinish(false, error);
                    }

                });
    }

    /**
     * 会议异常——重启会议
     * 
     * @param request
     * @param listener
     */
    public void onExceptionRestart(ExceptionRestartRequest request, final OnFectchListener listener)
    {
        // Adds the message id and token to the caller's restart request. A null response is
        // dropped.
        LoginResponse response = pref.getLoginResponse();

        request.setMessageId("ignore");
        request.setToken(response.token);
        String  ip = pref.getIp();
        NetDataMethod.getInstance().sendXMLMessage(false, false, "", ip + PATH_EXCEPTION_RESTART,
                request, ExceptionRestartResponse.class,new OnRequestListener<ExceptionRestartResponse>()
                {

                    @Override
                    public void onSuccess(ExceptionRestartResponse respones)
                    {
                        if (respones != null)
                        {
                            listener.onFetchFinish(true, respones);
                        }

                    }

                    @Override
                    public void onFail(String error)
                    {
                        listener.onFetchFinish(false, error);

                    }
                });

    }

    /**
     * 会议异常——释放会议
     * 
     * @param request
     * @param listener
     */
    public void onExceptionRelease(ExceptionReleaseRequest request, final OnFectchListener listener)
    {
        // Reads both termId and token from the stored login response.
        LoginResponse response = pref.getLoginResponse();

        request.setMessageId("ignore");
        // The terminal id comes from the login response and overwrites whatever the caller set.
        request.setTermId(response.termId);
        request.setToken(response.token);

        String  ip = pref.getIp();
        NetDataMethod.getInstance().sendXMLMessage(false, false, "", ip
                + PATH_EXCEPTION_RELEASE, request, ExceptionReleaseResponse.class,
                new OnRequestListener<ExceptionReleaseResponse>()
                {

                    @Override
                    public void onSuccess(ExceptionReleaseResponse respones)
                    {
                        if (respones != null)
                        {
                            listener.onFetchFinish(true, respones);
                        }

                    }

                    @Override
                    public void onFail(String error)
                    {
                        listener.onFetchFinish(false, error);
                    }
                });
    }

    /**
     * 会议详情获取
     * 
     * @param request
     * @param listener
     */
    public void onConferenceDetail(ConferenceDetailRequest request, final OnFectchListener listener)
    {
        // Parses the detail reply as ConferenceDetailResponse. onConferenceDetails sends the same
        // request type to the same path but parses it as ConferenceDetailResponses.
        LoginResponse response = pref.getLoginResponse();

        request.setMessageId("ignore");
        request.setToken(response.token);
        String  ip = pref.getIp();
        NetDataMethod.getInstance().sendXMLMessage(false, false, "", ip
                + PATH_CONFERENCE_DETAILS, request, ConferenceDetailResponse.class
                , new OnRequestListener<ConferenceDetailResponse>()
                {
                    @Override
                    public void onSuccess(ConferenceDetailResponse respones)
                    {
                        if (respones != null)
                        {
                            listener.onFetchFinish(true, respones);
                        }
                    }

                    @Override
                    public void onFail(String error)
                    {
                        listener.onFetchFinish(false, error);

                    }
                });

    }

    /**
     * 会议录制
     * 
     * @param request
     * @param listener
     */
    public void onConferenceRecoding(ConferenceRecodingRequest request,
            final OnFectchListener listener)
    {
        // Sends the recording request to PATH_CONFERENCE_RECORDING with the stored token.
        LoginResponse response = pref.getLoginResponse();

        request.setMessageId("ignore");
        request.setToken(response.token);

        String  ip = pref.getIp();
        NetDataMethod.getInstance().sendXMLMessage(false, false, "", ip
                + PATH_CONFERENCE_RECORDING, request, ConferenceRecodingResponse.class,
                new OnRequestListener<ConferenceRecodingResponse>()
                {

                    @Override
                    public void onSuccess(ConferenceRecodingResponse respones)
                    {
                        if (respones != null)
                        {
                            listener.onFetchFinish(true, respones);
                        }

                    }

                    @Override
                    public void onFail(String error)
                    {
                        listener.onFetchFinish(false, error);

                    }
                });

    }

    /**
     * 会议详情获取
     * 
     * @param request
     * @param listener
     */
    public void onConferenceDetails(ConferenceDetailRequest request, final OnFectchListener listener)
    {
        // Same request and path as onConferenceDetail, with a different response class.
        LoginResponse response = pref.getLoginResponse();

        request.setMessageId("ignore");
        request.setToken(response.token);
        String  ip = pref.getIp();
        NetDataMethod.getInstance().sendXMLMessage(false, false, "", ip
                + PATH_CONFERENCE_DETAILS, request, ConferenceDetailResponses.class,
                new OnRequestListener<ConferenceDetailResponses>()
                {
                    @Override
                    public void onSuccess(ConferenceDetailResponses respones)
                    {
                        if (respones != null)
                        {
                            listener.onFetchFinish(true, respones);
                        }
                    }

                    @Override
                    public void onFail(String error)
                    {
                        listener.onFetchFinish(false, error);

                    }
                });

    }

    /**
     * 评价
     * 
     * @param request
     * @param listener
     */
    public void onJudgement(CsrAppriaseRequest request, final OnFectchListener listener)
    {
        // Sends the evaluation to PATH_EVALUATION and forwards any response, including null, as a
        // success.
        LoginResponse response = pref.getLoginResponse();
        request.setMessageId("ignore");
        request.setToken(response.token);
        String  ip = pref.getIp();
        NetDataMethod.getInstance().sendXMLMessage(false, false, "", ip
                + PATH_EVALUATION, request, CsrAppriaseResponse.class,
                new OnRequestListener<CsrAppriaseResponse>()
                {
                    @Override
                    public void onSuccess(CsrAppriaseResponse respones)
                    {
                        listener.onFetchFinish(true, respones);
                    }

                    @Override
                    public void onFail(String error)
                    {
                        listener.onFetchFinish(false, error);

                    }
                });
    }


    /**
     * 预定OA会议或重新发送
     *
     * @param request
     * @param listener
     */
    public void moOAConfer(ConferceMeetRoomsRequest request,final OnFectchListener listener){
        // Posts the OA booking to PATH_OA_CONFER with true as the first flag.
        LoginResponse response = pref.getLoginResponse();
        request.setMessageId("ignore");
        request.setToken(response.token);
        String  ip = pref.getIp();
        NetDataMethod.getInstance().sendXMLMessage(true, false, "", ip
                + PATH_OA_CONFER, request, ConferceMeetRoomsResponse.class,
                new OnRequestListener<ConferceMeetRoomsResponse>()
                {
                    @Override
                    public void onSuccess(ConferceMeetRoomsResponse respones)
                    {
                        listener.onFetchFinish(true, respones);
                    }

                    @Override
                    public void onFail(String error)
                    {
                        listener.onFetchFinish(false, error);

                    }
                });

    }

    /**
     *修改会议
     *
     * @param request
     * @param listener
     */
    public void modifyConfer(ModifyConferRequest request,final OnFectchListener listener){
        // Posts the change to PATH_MODIFY_CONFER, also with true as the first flag.
        LoginResponse response = pref.getLoginResponse();
        request.setMessageId("ignore");
        request.setToken(response.token);
        String  ip = pref.getIp();
        NetDataMethod.getInstance().sendXMLMessage(true, false, "", ip
                + PATH_MODIFY_CONFER, request, ModifyConferResponse.class,
                new OnRequestListener<ModifyConferResponse>()
                {
                    @Override
                    public void onSuccess(ModifyConferResponse respones)
                    {
                        listener.onFetchFinish(true, respones);
                    }

                    @Override
                    public void onFail(String error)
                    {
                        listener.onFetchFinish(false, error);

                    }
                });

    }

    /**
     * 会议名称碰撞
     *
     * @param request
     * @param listener
     */
    public void conferceNameClash(ConferceNameClashRequest request,final OnFectchListener listener){
        // Asks PATH_CONFERCE_NAME whether a conference name already exists and forwards the reply
        // unchecked.
        LoginResponse response = pref.getLoginResponse();
        request.setMessageId("ignore");
        request.setToken(response.token);
        String  ip = pref.getIp();
        NetDataMethod.getInstance().sendXMLMessage(false, false, "", ip
                + PATH_CONFERCE_NAME, request, ConferceNameClashResponse.class,
                new OnRequestListener<ConferceNameClashResponse>()
                {
                    @Override
                    public void onSuccess(ConferceNameClashResponse respones)
                    {
                        listener.onFetchFinish(true, respones);
                    }

                    @Override
                    public void onFail(String error)
                    {
                        listener.onFetchFinish(false, error);

                    }
                });

    }

    /**
     *OA预定会议时 获取会议URl
     *
     * @param request
     * @param listener
     */
    public void channelNameClash(ChannelNameClashRequest request,final OnFectchListener listener){
        // Sends the request to PATH_CHANNEL_NAME and returns ChannelNameClashResponse.
        LoginResponse response = pref.getLoginResponse();
        request.setMessageId("ignore");
        request.setToken(response.token);
        String  ip = pref.getIp();
        NetDataMethod.getInstance().sendXMLMessage(false, false, "", ip
                + PATH_CHANNEL_NAME, request, ChannelNameClashResponse.class,
                new OnRequestListener<ChannelNameClashResponse>()
                {
                    @Override
                    public void onSuccess(ChannelNameClashResponse respones)
                    {
                        listener.onFetchFinish(true, respones);
                    }

                    @Override
                    public void onFail(String error)
                    {
                        listener.onFetchFinish(false, error);

                    }
                });

    }

    /**
     *挂断
     *
     * @param request
     * @param listener
     */
    public void onDisconnectTerm(DisconnectTermRequest request,final OnFectchListener listener){
        // Reads both token and termId from the stored login response.
        LoginResponse response = pref.getLoginResponse();
        request.setMessageId("ignore");
        request.setToken(response.token);
        // As in onExceptionRelease, the terminal id always comes from the stored login response
        // and overwrites any value the caller set.
        request.setTermId(response.termId);
        String  ip = pref.getIp();
        NetDataMethod.getInstance().sendXMLMessage(true, false, "", ip
                + PATH_HANG_UP, request, DisconnectTermResponse.class,
                new OnRequestListener<DisconnectTermResponse>()
                {
                    @Override
                    public void onSuccess(DisconnectTermResponse respones)
                    {
                        listener.onFetchFinish(true, respones);
                    }

                    @Override
                    public void onFail(String error)
                    {
                        listener.onFetchFinish(false, error);

                    }
                });
    }

    /**
     *预定会议排期日程
     *
     * @param request
     * @param listener
     */
    public void onSchedule(ConferenceScheduleRequest request,final OnFectchListener listener){
        // Besides the token, this overwrites three fields of the caller's request with fixed
        // values, so callers cannot choose them.
        LoginResponse response = pref.getLoginResponse();
        request.setMessageId("ignore");
        request.setToken(response.token);
        // The frame id string "0001", frame type 1 and flag 1 are hard-coded and sent on every
        // schedule query.
        request.setFrameId("0001");
        request.setFrameType(1);
        request.setFlag(1);
        String  ip = pref.getIp();
        NetDataMethod.getInstance().sendXMLMessage(false, false, "", ip
                + PATH_SCHEDULE, request, ConferenceScheduleResponse.class,
                new OnRequestListener<ConferenceScheduleResponse>()
                {
                    @Override
                    public void onSuccess(ConferenceScheduleResponse respones)
                    {
                        listener.onFetchFinish(true, respones);
                    }

                    @Override
                    public void onFail(String error)
                    {
                        listener.onFetchFinish(false, error);

                    }
                });
    }


    /**
     * 会议延长
     */
    public void extendTime(ExtendTimeRequest request,final OnFectchListener listener){
        // Reads the server prefix before setting the message id and token. The order does not
        // matter here, since neither step depends on the other.
        String  ip = pref.getIp();
        // The message id and token are set on the caller's request before it is sent to
        // PATH_EXTEND, and any response is forwarded as a success.
        request.setMessageId("ignore");
        LoginResponse response = pref.getLoginResponse();
        request.setToken(response.token);
        NetDataMethod.getInstance().sendXMLMessage(false, false, "", ip
                + PATH_EXTEND, request, ExtendResponse.class,
                new OnRequestListener<ExtendResponse>()
                {
                    @Override
                    public void onSuccess(ExtendResponse respones)
                    {
                        listener.onFetchFinish(true, respones);
                    }

                    @Override
                    public void onFail(String error)
                    {
                        listener.onFetchFinish(false, error);

                    }
                });
    }


}
