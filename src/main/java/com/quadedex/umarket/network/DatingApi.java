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

import e.g_2;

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
    g_2<MessageState> logIn(@Field("uid") long uid,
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
    g_2<MessageState> updatePassword(@Field("uid") long uid,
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
    g_2<UserBean> registerUser(@Field("nickname") String nick_name,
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
    g_2<LastVersionBean> getLastVersion(@Query("agentId") String agent_id);

    /**
     * 每日签到
     * @param uid
     * @param sex
     * @return
     */
    @GET("app/sign/sign_in.php")
    g_2<String> signIn(@Query("uid") long uid, @Query("version") int sex);

    @GET("app/nearby/user_list.php")
    g_2<List<NearbyBean>> getNearbyList(@Query("uid") long uid, @Query("number") int number);

    @GET("app/users/rand_show.php")
    g_2<List<UserListBean>> getRandomUsers(@Query("uid") long uid, @Query("number") int number);

    @GET("app/decoy/random.php")
    g_2<List<DecoyBean>> getDecoys(@Query("uid") long uid, @Query("number") int number);

    @GET("app/looked/show.php")
    g_2<List<WhoLooked>> getLookedUserList(@Query("uid") long uid, @Query("number") int number, @Query("page") int page);

    @GET("app/concern/followers.php")
    g_2<List<FollowersBean>> getFollowersList(@Query("uid") long uid);

    @GET("app/concern/friends.php")
    g_2<List<FriendsBean>> getFriendsList(@Query("uid") long uid);

    /**
     * 获取VIP到期日期
     * @param uid
     * @return
     */
    @GET("app/users/vip_end_date.php")
    g_2<String> getVipEndDate(@Query("uid") long uid);

    /**
     * 关注
     * @param uid
     * @param fid
     * @return
     */
    @GET("app/concern/create.php")
    g_2<MessageState> concern(@Query("uid") long uid, @Query("fid") long fid);

    /**
     * 发送聊天信息
     * @param uid
     * @param fid
     * @param message
     * @return
     */
    @FormUrlEncoded
    @POST("app/message/send.php")
    g_2<StatusBean> sendMessage(@Field("uid") long uid, @Field("fid") long fid, @Field("message") String message);

    @GET("app/users/base_info.php")
    g_2<UserBasicInfoBean> getUserBasicInfo(@Query("uid") long uid);

    @GET("app/message/shows.php")
    g_2<ChatsBean> getChats(@Query("uid") long uid, @Query("fid") long fid, @Query("number") int number, @Query("page") int page);

    @GET("app/users/detail.php")
    g_2<UserDetailInfoBean> getUserDetailInfo(@Query("uid") long uid, @Query("cid") long sysTime);

    @GET("app/message/list.php")
    g_2<List<MessageBean>> getMessageList(@Query("uid") long uid);

    @GET("app/cond/show.php")
    g_2<CondBean> getCondInfo(@Query("uid") long uid);

    @GET("app/manifesto/show.php")
    g_2<ManifestoBean> getManifestoShow(@Query("uid") long uid);

    @FormUrlEncoded
    @POST("app/cond/update.php")
    g_2<MessageState> UpdateCondInfo(@Field("uid") long uid, @Field("start_age") int start_age, @Field("end_age") int end_age,
                                     @Field("start_height") int start_height, @Field("end_height") int end_height, @Field("education") String education,
                                     @Field("province") String province, @Field("income") String income);

    @FormUrlEncoded
    @POST("app/users/update_info.php")
    g_2<MessageState> UpdateUserBasic(@Field("uid") long uid, @Field("nickname") String nickname, @Field("age") int age,
                                     @Field("province") String start_height, @Field("city") String end_height, @Field("height") int education,
                                     @Field("education") String province, @Field("income") String income);

    @FormUrlEncoded
    @POST("app/manifesto/update.php")
    g_2<MessageState> UpdatemanifestoUpdate(@Field("uid") long uid, @Field("manifesto") String manifesto);

    @Multipart
    @POST("app/photos/upload.php")
    g_2<MessageState> uploadImage(@Part("uid") long uid, @Part MultipartBody.Part file);

    /**
     * 上传头像
     * @param uid
     * @param file
     * @return
     */
    @Multipart
    @POST("app/users/upload_portrait.php")
    g_2<MessageState> uploadHead(@Part("uid") long uid, @Part MultipartBody.Part file);

    /**
     * 获取头像列表
     * @param uid
     * @return
     */
    @GET("app/photos/show.php")
    g_2<List<PhotosBean>> getPhotos(@Query("uid") long uid);

    /**
     * 融云Token
     * @param uid
     * @return
     */
    @FormUrlEncoded
    @POST("app/im/get_token.php ")
    g_2<RongToken> getRongToken(@Field("uid") long uid);

    /**
     * 获取id上传微信后台生成订单
     * @param id
     * @param money
     * @return
     */
    @FormUrlEncoded
    @POST("app/weixin/unifiedorder.php")
    g_2<WeixinPayBean> weiXinUnifiedOrder(@Field("attach") String id, @Field("money") int money);
    /**
     * 给她打招呼
     * @param uid
     * @param toId
     * @return
     */
    @GET("app/users/say_hi.php")
    g_2<SayHiBean> sayHi(@Query("uid") long uid, @Query("toId") String toId);

    /**
     * 诱惑回复
     * @param uid
     * @param fid
     * @return
     */
    @GET("app/tempted/reply.php")
    g_2<TemptedBean> temptedReply(@Query("uid") long uid, @Query("fid") long fid);

    @FormUrlEncoded
    @POST("app/weixin/login.php")
    g_2<UserBean> wxLogin(@Field("nickname") String nickname,
                             @Field("sex") String sex,
                             @Field("age") int age,
                             @Field("province") String province,
                             @Field("city") String city,
                             @Field("openid") String openId,
                             @Field("portrait") String portrait,
                             @Field("unionid") String unionId,
                             @Field("country") String country);
    @FormUrlEncoded
    @POST("app/unionpay/getacptn.php")
    g_2<UnionPayBean> getUnionPayTn(@Field("reqReserved") String reqReserved, @Field("money") int money);

    @FormUrlEncoded
    @POST("app/alipay/signature.php")
    g_2<String> aliSignature(@Field("data") String data);

    @GET("https://api.weixin.qq.com/sns/oauth2/access_token?grant_type=authorization_code")
    g_2<WxAccessTokenInfo> getWxAccessToken(@Query("appid") String appId, @Query("secret") String appSecret, @Query("code") String code);

    @GET("https://api.weixin.qq.com/sns/userinfo?lang=zh_CN")
    g_2<WxUserInfo> getWxUserInfo(@Query("access_token") String accessToken, @Query("openid") String openId);
}
