/*
 * Sends one local image file to the server as a multipart part, choosing the portrait or album
 * endpoint, and reports the MessageState answer to the caller's subscriber on the main thread.
 */
package com.quadedex.umarket.util;

import com.quadedex.umarket.bean.MessageState;
import com.quadedex.umarket.network.DatingApi;
import com.quadedex.umarket.network.DatingRetrofit;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 上传图片：the portrait (isHead) or a photo of the album, as one multipart file.
 */
public class UploadHelper {

    public static void upload(long uid, String path, boolean isHead, Subscriber<MessageState> subscriber) {
        File file = new File(path);
        // The form field is named "file" and carries the file's own name; the file body is read
        // when the request is written, not here.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/*"), file));
        // Both endpoints take the same uid and part; the request runs on an io thread and the
        // subscriber is called back on the main thread.
        DatingApi api = DatingRetrofit.getDatingApi();
        (isHead ? api.uploadHead(uid, part) : api.uploadImage(uid, part))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
