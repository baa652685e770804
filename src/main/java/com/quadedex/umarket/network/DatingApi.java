/*
 * Declares the server calls as a Retrofit interface, whose implementation Retrofit builds at run
 * time from the annotations. Relative paths resolve against the base URL of the Retrofit that
 * creates it, while the two absolute weixin URLs bypass it. GET methods put arguments in the query
 * string, @FormUrlEncoded posts send @Field pairs as a form body, and @Multipart posts send @Part
 * sections. Each method returns an RxJava Observable that sends its request only when subscribed,
 * and Gson turns the reply into the declared type.
 */
package com.quadedex.umarket.network;

import com.quadedex.umarket.bean.ChatsBean;
import com.quadedex.umarket.bean.CondBean;
import com.quadedex.umarket.bean.DecoyBean;
import com.quadedex.umarket.bean.FollowersBean;
import com.quadedex.umarket.bean.FriendsBean;
import com.quadedex.umarket.bean.LastVersionBean;
import com.quadedex.umarket.bean.ManifestoBean;
import com.quadedex.umarket.bean.MessageBean;
import com.quadedex.umarket.bean.MessageState;
import com.quadedex.umarket.bean.NearbyBean;
import com.quadedex.umarket.bean.PhotosBean;
import com.quadedex.umarket.bean.RongToken;
import com.quadedex.umarket.bean.SayHiBean;
import com.quadedex.umarket.bean.StatusBean;
import com.quadedex.umarket.bean.TemptedBean;
import com.quadedex.umarket.bean.UnionPayBean;
import com.quadedex.umarket.bean.UserBasicInfoBean;
import com.quadedex.umarket.bean.UserBean;
import com.quadedex.umarket.bean.UserDetailInfoBean;
import com.quadedex.umarket.bean.UserListBean;
import com.quadedex.umarket.bean.WeixinPayBean;
import com.quadedex.umarket.bean.WhoLooked;
import com.quadedex.umarket.bean.WxAccessTokenInfo;
import com.quadedex.umarket.bean.WxUserInfo;

import rx.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit接口
 *
 */
public interface DatingApi {

    /**
     * 登录
     * @param uid
     * @param password
     * @return
     */
    @FormUrlEncoded
    @POST("app/sign/login.php")
    Observable<MessageState> logIn(@Field("uid") long uid,
                               @Field("password") String password);

    /**
     * 修改密码
     * @param uid
     * @param password
     * @param newPassword
     * @return
     */
    @FormUrlEncoded
    @POST("app/sign/update_password.php")
    Observable<MessageState> updatePassword(@Field("uid") long uid,
                                     @Field("password") String password,
                                     @Field("newPassword") String newPassword);

    /**
     * 注册
     * @param nick_name
     * @param sex
     * @param age
     * @param province
     * @param city
     * @param agent_id
     * @param uuid
     * @return
     */
    @FormUrlEncoded
    @POST("app/users/register.php")
    Observable<UserBean> registerUser(@Field("nickname") String nick_name,
                                  @Field("sex") String sex,
                                  @Field("age") int age,
                                  @Field("province") String province,
                                  @Field("city") String city,
                                  @Field("agent_id") String agent_id,
                                  @Field("uuid") String uuid);

    /**
     * 获取最新版本
     * @param agent_id
     * @return
     */
    @GET("app/update/get_last.php")
    Observable<LastVersionBean> getLastVersion(@Query("agentId") String agent_id);

    /**
     * 每日签到
     * @param uid
     * @param version
     * @return
     */
    @GET("app/sign/sign_in.php")
    Observable<String> signIn(@Query("uid") long uid, @Query("version") int version);

    /**
     * With uid 7 and number 20 the request becomes app/nearby/user_list.php?uid=7&number=20 on the
     * base URL, and the JSON array reply is parsed into a List of NearbyBean.
     */
    @GET("app/nearby/user_list.php")
    Observable<List<NearbyBean>> getNearbyList(@Query("uid") long uid, @Query("number") int number);

    /**
     * Takes the same uid and number query pair as the nearby list, but reads the reply as
     * UserListBean items.
     */
    @GET("app/users/rand_show.php")
    Observable<List<UserListBean>> getRandomUsers(@Query("uid") long uid, @Query("number") int number);

    /**
     * Only the path and element type differ from the two calls above.
     */
    @GET("app/decoy/random.php")
    Observable<List<DecoyBean>> getDecoys(@Query("uid") long uid, @Query("number") int number);

    /**
     * Adds page to the uid and number pair, giving for example ?uid=7&number=10&page=2.
     */
    @GET("app/looked/show.php")
    Observable<List<WhoLooked>> getLookedUserList(@Query("uid") long uid, @Query("number") int number, @Query("page") int page);

    /**
     * Only uid is sent, and a reply that is not a JSON array fails in Gson and reaches the
     * subscriber as an error.
     */
    @GET("app/concern/followers.php")
    Observable<List<FollowersBean>> getFollowersList(@Query("uid") long uid);

    /**
     * Same shape as the followers call, at the friends path, parsed into FriendsBean items.
     */
    @GET("app/concern/friends.php")
    Observable<List<FriendsBean>> getFriendsList(@Query("uid") long uid);

    /**
     * 获取VIP到期日期
     * @param uid
     * @return
     */
    @GET("app/users/vip_end_date.php")
    Observable<String> getVipEndDate(@Query("uid") long uid);

    /**
     * 关注
     * @param uid
     * @param fid
     * @return
     */
    @GET("app/concern/create.php")
    Observable<MessageState> concern(@Query("uid") long uid, @Query("fid") long fid);

    /**
     * 发送聊天信息
     * @param uid
     * @param fid
     * @param message
     * @return
     */
    @FormUrlEncoded
    @POST("app/message/send.php")
    Observable<StatusBean> sendMessage(@Field("uid") long uid, @Field("fid") long fid, @Field("message") String message);

    /**
     * The reply is one JSON object, not a list.
     */
    @GET("app/users/base_info.php")
    Observable<UserBasicInfoBean> getUserBasicInfo(@Query("uid") long uid);

    /**
     * Sends uid, fid, number and page in the query, and the whole reply is one ChatsBean rather
     * than a list.
     */
    @GET("app/message/shows.php")
    Observable<ChatsBean> getChats(@Query("uid") long uid, @Query("fid") long fid, @Query("number") int number, @Query("page") int page);

    /**
     * The Java parameter currentUid goes out under the key cid, so the URL reads ?uid=..&cid=..;
     * only the annotation text decides the key the server receives.
     */
    @GET("app/users/detail.php")
    Observable<UserDetailInfoBean> getUserDetailInfo(@Query("uid") long uid, @Query("cid") long currentUid);

    /**
     * Gets only uid and reads the array reply into MessageBean items.
     */
    @GET("app/message/list.php")
    Observable<List<MessageBean>> getMessageList(@Query("uid") long uid);

    /**
     * Single object reply read into CondBean; updateCondInfo below writes to the cond path with
     * form fields.
     */
    @GET("app/cond/show.php")
    Observable<CondBean> getCondInfo(@Query("uid") long uid);

    /**
     * Reads ManifestoBean, and updateManifesto below posts the text back as one form field.
     */
    @GET("app/manifesto/show.php")
    Observable<ManifestoBean> getManifestoShow(@Query("uid") long uid);

    /**
     * Posts a form body, not a query string, with the ints sent as decimal text. The age and
     * height ranges travel as four separate fields: start_age, end_age, start_height and
     * end_height.
     */
    @FormUrlEncoded
    @POST("app/cond/update.php")
    Observable<MessageState> updateCondInfo(@Field("uid") long uid, @Field("start_age") int start_age, @Field("end_age") int end_age,
                                     @Field("start_height") int start_height, @Field("end_height") int end_height, @Field("education") String education,
                                     @Field("province") String province, @Field("income") String income);

    /**
     * Eight form fields in declaration order, where the int height sits between city and
     * education, so positional calls must keep that order.
     */
    @FormUrlEncoded
    @POST("app/users/update_info.php")
    Observable<MessageState> updateUserBasic(@Field("uid") long uid, @Field("nickname") String nickname, @Field("age") int age,
                                     @Field("province") String province, @Field("city") String city, @Field("height") int height,
                                     @Field("education") String education, @Field("income") String income);

    /**
     * Sends just uid and the manifesto text as form fields.
     */
    @FormUrlEncoded
    @POST("app/manifesto/update.php")
    Observable<MessageState> updateManifesto(@Field("uid") long uid, @Field("manifesto") String manifesto);

    /**
     * The uid part has a name, so Retrofit runs the long through the Gson converter to make its
     * body. The file part is a prebuilt MultipartBody.Part that carries its own name, which is why
     * its annotation has none; uploadHead uses the same scheme.
     */
    @Multipart
    @POST("app/photos/upload.php")
    Observable<MessageState> uploadImage(@Part("uid") long uid, @Part MultipartBody.Part file);

    /**
     * 上传头像
     * @param uid
     * @param file
     * @return
     */
    @Multipart
    @POST("app/users/upload_portrait.php")
    Observable<MessageState> uploadHead(@Part("uid") long uid, @Part MultipartBody.Part file);

    /**
     * 获取头像列表
     * @param uid
     * @return
     */
    @GET("app/photos/show.php")
    Observable<List<PhotosBean>> getPhotos(@Query("uid") long uid);

    /**
     * 融云Token
     * @param uid
     * @return
     */
    @FormUrlEncoded
    @POST("app/im/get_token.php ")
    Observable<RongToken> getRongToken(@Field("uid") long uid);

    /**
     * 获取id上传微信后台生成订单
     * @param id
     * @param money
     * @return
     */
    @FormUrlEncoded
    @POST("app/weixin/unifiedorder.php")
    Observable<WeixinPayBean> weiXinUnifiedOrder(@Field("attach") String id, @Field("money") int money);
    /**
     * 给她打招呼
     * @param uid
     * @param toId
     * @return
     */
    @GET("app/users/say_hi.php")
    Observable<SayHiBean> sayHi(@Query("uid") long uid, @Query("toId") String toId);

    /**
     * 诱惑回复
     * @param uid
     * @param fid
     * @return
     */
    @GET("app/tempted/reply.php")
    Observable<TemptedBean> temptedReply(@Query("uid") long uid, @Query("fid") long fid);

    /**
     * Form post of the profile fields plus openid and unionid, with the reply read into UserBean
     * just as registerUser does.
     */
    @FormUrlEncoded
    @POST("app/weixin/login.php")
    Observable<UserBean> wxLogin(@Field("nickname") String nickname,
                             @Field("sex") String sex,
                             @Field("age") int age,
                             @Field("province") String province,
                             @Field("city") String city,
                             @Field("openid") String openId,
                             @Field("portrait") String portrait,
                             @Field("unionid") String unionId,
                             @Field("country") String country);
    /**
     * Posts reqReserved and money as form fields, with money sent as decimal text, and reads
     * UnionPayBean.
     */
    @FormUrlEncoded
    @POST("app/unionpay/getacptn.php")
    Observable<UnionPayBean> getUnionPayTn(@Field("reqReserved") String reqReserved, @Field("money") int money);

    /**
     * Sends the data string as one form field, and the reply is declared as a String rather than a
     * bean.
     */
    @FormUrlEncoded
    @POST("app/alipay/signature.php")
    Observable<String> aliSignature(@Field("data") String data);

    /**
     * A full URL in the annotation overrides the base URL. grant_type stays fixed and Retrofit
     * appends the rest, e.g. ?grant_type=authorization_code&appid=A&secret=S&code=C.
     */
    @GET("https://api.weixin.qq.com/sns/oauth2/access_token?grant_type=authorization_code")
    Observable<WxAccessTokenInfo> getWxAccessToken(@Query("appid") String appId, @Query("secret") String appSecret, @Query("code") String code);

    /**
     * Also absolute and thus open to the same host rewrite; lang is fixed, and access_token and
     * openid are appended.
     */
    @GET("https://api.weixin.qq.com/sns/userinfo?lang=zh_CN")
    Observable<WxUserInfo> getWxUserInfo(@Query("access_token") String accessToken, @Query("openid") String openId);
}
