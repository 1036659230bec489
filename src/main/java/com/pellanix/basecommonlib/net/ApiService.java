package com.pellanix.basecommonlib.net;

import com.pellanix.basecommonlib.bean.SingleKeyBean;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.entity.GVUploadInfo;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The config/API server's calls.
 */
public interface ApiService {

    /** One config entry, e.g. box_banner, box_update or box_splash. */
    @GET("api/config")
    Observable<DataObject<SingleKeyBean>> getSingleKeyBean(@Query("key") String key);

    /** The object-storage credentials for a user's cloud archives. */
    @GET("api/archive/upload-info")
    Observable<DataObject<GVUploadInfo>> getUploadInfo(@Query("userId") String userId);
}
