/*
 * Manages the user's contacts and own profile. Each request puts its parameters in a map, runs
 * generatorSignature on it, and posts it to the configured API URL. Results go to the caller's
 * callback, and successful contact and user data is copied into the local Realm store.
 * startSyncContactToLocal resets two flags and starts four requests. Only the contact-list and
 * group-list completions set those flags and call checkDataSync. Public operations first check the
 * login or user-parameter status and fail through the callback without any network call.
 */
package com.sytenix.timclientlib.manager;

import android.util.Log;

import com.sytenix.timclientlib.TIMClient;
import com.sytenix.timclientlib.callback.TOperationCallback;
import com.sytenix.timclientlib.callback.TResultCallback;
import com.sytenix.timclientlib.common.constans.TUrlConstants;
import com.sytenix.timclientlib.common.enums.TResultCode;
import com.sytenix.timclientlib.common.http.TCallBackUtil;
import com.sytenix.timclientlib.common.http.THttpParameterUtils;
import com.sytenix.timclientlib.common.http.TOkhttpUtil;
import com.sytenix.timclientlib.db.RealmDBManager;
import com.sytenix.timclientlib.model.bean.TIMContact;
import com.sytenix.timclientlib.model.bean.TIMGroup;
import com.sytenix.timclientlib.model.bean.TIMUser;
import com.sytenix.timclientlib.model.options.TIMContactListOption;
import com.sytenix.timclientlib.model.options.TIMContactOption;
import com.sytenix.timclientlib.utils.TJsonObjUtils;
import com.sytenix.timclientlib.utils.TLogUtils;
import com.sytenix.timclientlib.utils.TNetWorkUtil;
import com.sytenix.timclientlib.utils.TStringUtils;
import com.sytenix.timclientlib.utils.TSystemUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import okhttp3.Call;

public class TIMContactManager {
    /**
     * True only after the group-list call reports success. It is reset to false at the start of
     * each sync and on error, and checkDataSync reads it together with contactListSync.
     */
    private boolean groupListSync = false;
    /**
     * True after a contact-list response with result 0, even when the list is missing or empty. It
     * is false after a non-zero result, an unparsable or null response, or a transport failure.
     */
    private boolean contactListSync = false;

    /**
     * Holder idiom: the nested class is initialized on the first getInstance call, so the manager
     * is created lazily. JVM class initialization guarantees it is created exactly once.
     */
    public static class SingletonHolder {
        static TIMContactManager sInstance = new TIMContactManager();
    }

    public static TIMContactManager getInstance() {
        return SingletonHolder.sInstance;
    }

    /**
     * Both the contact-list and the group-list callbacks call this on every completion path.
     * Whichever of the two finishes second is the one that sees both flags set, and it reports
     * the end of the sync to the connection listener, if one is set.
     */
    private void checkDataSync() {
        if (contactListSync && groupListSync && TIMBaseManager.getInstance().getConnectStatusListener() != null) {
            TIMBaseManager.getInstance().getConnectStatusListener().onDataSynced();
        }
    }

    /**
     * Sends the empty requestId, the SDK version string, the OS version and the vendor name. On
     * success it stores data.globalClientConfig.decodeMap on the connect option. Errors are only
     * logged and failures are ignored, so the previous decode map stays in place. It does not
     * touch the sync flags, so onDataSynced never waits for it.
     */
    private void getClientConfig() {
        Map map = new HashMap();
        map.put("requestId", "");
        map.put("sdkVersion", "1.2.30");
        map.put("osVersion", TSystemUtil.getSystemVersion());
        map.put("vendor", "Android");

        // Every request in this class puts all of its parameters into the map first and calls
        // generatorSignature last, just before sending.
        THttpParameterUtils.generatorSignature(map);
        TOkhttpUtil.okHttpPost(TIMBaseManager.getInstance().getInitOption().getApiUrl() + TUrlConstants.CLIENT_CONFIG, map, new TCallBackUtil.TCallBackJSONObject() {

            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    try {
                        TLogUtils.i("onSuccess" + response);

                        // Each getJSONObject in the chain throws JSONException if its key is
                        // absent, so a response missing any one of the three levels stores
                        // nothing.
                        JSONObject decodeMap = response.getJSONObject("data").getJSONObject("globalClientConfig").getJSONObject("decodeMap");
                        TIMBaseManager.getInstance().getConnectOption().setDecodeMap(decodeMap);
                    } catch (JSONException e) {
                        Log.e("TAG", e.toString());
                    }
                }
            }

            @Override
            public void onFailure(Call request, Exception exception) {

            }
        });

    }

    /**
     * 获取本地用户信息
     *
     * @param userId
     * @param callback
     */
    private void getLocalUserInfo(String userId, final TResultCallback<TIMUser> callback) {
        // With a null or empty id, the logged-in user's id from the connect option is used, so an
        // offline getUserInfo with no id returns the current user's own stored record.
        if (TStringUtils.isEmpty(userId)) {
            userId = TIMBaseManager.getInstance().getConnectOption().getUserId();
        }
        // The Realm lookup reports its result, or its error, straight to the caller's callback.
        RealmDBManager.getInstance().queryUserInfo(userId, callback);
    }

    /**
     * Makes one request with start 0 and limit 200 and asks for no further page. Each returned
     * entry is upserted into Realm, and the outcome is recorded in contactListSync for
     * checkDataSync.
     */
    private void getRemoteContact() {
        Map<String, String> map = new HashMap();
        map.put("start", String.valueOf(0));
        map.put("limit", String.valueOf(200));
        THttpParameterUtils.generatorSignature(map);
        TOkhttpUtil.okHttpPost(TIMBaseManager.getInstance().getInitOption().getApiUrl() + TUrlConstants.CONTACT_LIST, map, new TCallBackUtil.TCallBackJSONObject() {

            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    try {
                        TLogUtils.i("CONTACT_LIST onResponse:" + response.toString());
                        // A missing result key throws JSONException and lands in the catch. Any
                        // value other than 0 takes the error branch, which logs the server's
                        // description.
                        int result = response.getInt("result");
                        if (result == 0) {
                            if (response.has("data")) {
                                JSONObject data = response.getJSONObject("data");
                                JSONArray jsonArray = data.getJSONArray("list");
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // Each element is stored as its own JSON text, one
                                        // database call per contact. If a later step throws,
                                        // contacts written earlier stay in the database while the
                                        // sync is still marked failed.
                                        RealmDBManager.getInstance().insertOrUpdateTIMContact(jsonArray.get(i).toString());
                                    }
                                }
                            }
                            // Success is set even when data or list is empty, so an account with
                            // no contacts still counts as synced.
                            contactListSync = true;
                        } else {
                            contactListSync = false;
                            String errMessage = response.getString("description");
                            TLogUtils.i("sync contact error:" + errMessage);
                        }
                    } catch (JSONException e) {
                        contactListSync = false;
                        TLogUtils.i("sync contact error:" + e.toString());
                    }
                } else {
                    contactListSync = false;
                    TLogUtils.i("sync contact error");
                }
                // Runs after the flag is written on every response path. A failure clears the
                // flag, so this round cannot fire onDataSynced.
                checkDataSync();
            }

            @Override
            public void onFailure(Call request, Exception exception) {
                // Transport errors also clear the flag and call checkDataSync, so the group-list
                // completion is never left waiting on a stale true value.
                TLogUtils.e("CONTACT_LIST onFailure:" + exception.toString());
                contactListSync = false;
                checkDataSync();
            }
        });

    }

    /**
     * Only success or failure matters here; the returned groups are discarded. Any storing of them
     * is left to TIMClient.getGroupList.
     */
    private void getRemoteGroupList() {
        TIMClient.getGroupList(new TResultCallback<List<TIMGroup>>() {
            @Override
            public void onSuccess(List<TIMGroup> groupList) {
                // Whichever of this callback and the contact-list callback runs second finds both
                // flags set, provided both succeeded.
                groupListSync = true;
                checkDataSync();
            }

            @Override
            public void onError(int code, String description) {
                groupListSync = false;
                checkDataSync();
            }
        });
    }

    /**
     * Sends a map that holds no parameters before generatorSignature runs. On success it stores
     * the integer data.userType through setUserComment. Errors are only logged and failures
     * ignored, and like getClientConfig it does not affect the sync flags.
     */
    private void getUserComment() {
        Map map = new HashMap();
        THttpParameterUtils.generatorSignature(map);
        TOkhttpUtil.okHttpPost(TIMBaseManager.getInstance().getInitOption().getApiUrl() + TUrlConstants.USER_COMMENT, map, new TCallBackUtil.TCallBackJSONObject() {
            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    try {
                        TLogUtils.i("onSuccess" + response);
                        // A missing data object or userType key throws JSONException, which is
                        // only logged, so the stored value is left unchanged.
                        int userType = response.getJSONObject("data").getInt("userType");
                        TIMBaseManager.getInstance().getConnectOption().setUserComment(userType);
                    } catch (JSONException e) {
                        Log.e("TAG", e.toString());
                    }
                }
            }

            @Override
            public void onFailure(Call request, Exception exception) {

            }
        });
    }

    private void postUploadUserAvatar(String avatarUrl, final TOperationCallback tOperationCallback) {
        Map<String, String> map = new HashMap<>();
        THttpParameterUtils.generatorSignature(map);
        Map<String, File> fileMap = new HashMap<>();
        // The File is only built from the path here. Whether the file exists is not checked before
        // the upload call.
        fileMap.put("avatar", new File(avatarUrl));
        TOkhttpUtil.okHttpUploadMapFile(TIMBaseManager.getInstance().getInitOption().getApiUrl() + TUrlConstants.FILE_AVATAR_UPLOAD, fileMap, "file/*", map, new TCallBackUtil.TCallBackJSONObject() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    TLogUtils.i("上传头像文件 onResponse:" + response.toString());
                    int result = response.getInt("result");
                    if (result == 0) {
                        tOperationCallback.onSuccessHandler();
                    } else {
                        // The server's description is substituted into the FAILED description
                        // template, so the caller gets the template's wording with the server text
                        // inside.
                        tOperationCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), response.getString("description")));
                    }
                } catch (JSONException e) {
                    Log.e("TAG", e.toString());
                    tOperationCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), e.toString()));
                }
            }

            @Override
            public void onFailure(Call request, Exception exception) {
                TLogUtils.i("上传头像文件 onFailure:" + exception.toString());
                tOperationCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), exception.toString()));
            }

            // Progress is passed only to the base class and is not forwarded to
            // tOperationCallback.
            @Override
            public void onProgress(float progress, long total) {
                super.onProgress(progress, total);
                //上传头像文件的 上传进度
            }
        });
    }

    /**
     * Creates a contact with type fixed at 1. Group id, alias and description are sent only when
     * non-empty. On success it does a second lookup through TIMClient.getContact and stores that
     * result. The caller receives the contact parsed from the create response, not the looked-up
     * one.
     */
    private void requestAddContact(final TIMContactOption timContactOption, final TResultCallback<TIMContact> tResultCallback) {
        Map map = new HashMap();
        map.put("contactUserId", timContactOption.getContactUserId());
        // The type value is always the string 1. Callers cannot change it through
        // TIMContactOption.
        map.put("type", String.valueOf(1));
        if (TStringUtils.isNotEmpty(timContactOption.getContactGroupId()))
            map.put("contactGroupId", timContactOption.getContactGroupId());
        if (TStringUtils.isNotEmpty(timContactOption.getAlias()))
            map.put("alias", timContactOption.getAlias());
        if (TStringUtils.isNotEmpty(timContactOption.getDescription()))
            map.put("description", timContactOption.getDescription());

        THttpParameterUtils.generatorSignature(map);
        TOkhttpUtil.okHttpPost(TIMBaseManager.getInstance().getInitOption().getApiUrl() + TUrlConstants.CONTACT_CREATE, map, new TCallBackUtil.TCallBackJSONObject() {

            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    try {
                        TLogUtils.i("contact create onResponse:" + response.toString());
                        int result = response.getInt("result");
                        if (result == 0) {
                            // A null parse result is treated as failure below, even though the
                            // server returned result 0.
                            final TIMContact timContact = TJsonObjUtils.getTIMContactByJsonObj(response.getJSONObject("data"));
                            if (timContact != null) {

                                // The local store is written from this follow-up lookup rather
                                // than from the create response, and the caller is told only after
                                // that write.
                                TIMClient.getContact(timContactOption.getContactUserId(), new TResultCallback<TIMContact>() {
                                    @Override
                                    public void onSuccess(TIMContact timContacts) {
                                        // The string form of the looked-up contact goes to the
                                        // database, while the create-response contact captured
                                        // above goes to the caller.
                                        RealmDBManager.getInstance().insertOrUpdateTIMContact(timContacts.toString());
                                        tResultCallback.onSuccessHandler(timContact);
                                    }

                                    @Override
                                    public void onError(int code, String description) {
                                        // An error from the follow-up lookup reaches the caller as
                                        // the same fixed add-failure message. The lookup's own
                                        // code and description are dropped.
                                        tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "添加失败，请稍后再试"));
                                    }
                                });
                            } else {
                                tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "添加失败，请稍后再试"));
                            }
                        } else {
                            String errMessage = response.getString("description");
                            TLogUtils.i("contact create:" + errMessage);
                            // Only a non-zero result passes the server's description through.
                            // Every other failure path uses the fixed add-failure text.
                            tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), errMessage));
                        }
                    } catch (JSONException e) {
                        TLogUtils.e("contact create:" + e.toString());
                        tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "添加失败，请稍后再试"));
                    }
                } else {
                    TLogUtils.e("contact create data is empty");
                    tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "添加失败，请稍后再试"));
                }
            }

            @Override
            public void onFailure(Call request, Exception exception) {
                TLogUtils.e("contact create onFailure:" + exception.toString());
                tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "添加失败，请稍后再试"));
            }
        });
    }

    /**
     * Checks contactUserId before anything else. An empty id returns at once with
     * INVALID_PARAMETER, the parameter name substituted into its template, and no request is sent.
     * On result 0 the contact is removed from Realm before onSuccessHandler runs, so the caller
     * already sees the local copy gone.
     */
    private void requestDeleteContact(final String contactUserId, final TOperationCallback tOperationCallback) {
        Map map = new HashMap();
        if (TStringUtils.isEmpty(contactUserId)) {
            tOperationCallback.onErrorHandler(TResultCode.INVALID_PARAMETER.getCode(), String.format(TResultCode.INVALID_PARAMETER.getDescription(), "contactUserId"));
            return;
        }
        map.put("contactUserId", contactUserId);

        THttpParameterUtils.generatorSignature(map);
        TOkhttpUtil.okHttpPost(TIMBaseManager.getInstance().getInitOption().getApiUrl() + TUrlConstants.CONTACT_DELETE, map, new TCallBackUtil.TCallBackJSONObject() {

            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    try {
                        TLogUtils.i("requestDeleteContact onResponse:" + response.toString());
                        int result = response.getInt("result");
                        if (result == 0) {
                            //成功，Sdk内本地数据库处理
                            RealmDBManager.getInstance().deleteContact(new String[]{contactUserId});
                            tOperationCallback.onSuccessHandler();
                        } else {
                            String errMessage = response.getString("description");
                            TLogUtils.e("requestDeleteContact error:" + errMessage);
                            // Unlike the add path, the raw server description is passed without
                            // the FAILED template.
                            tOperationCallback.onErrorHandler(TResultCode.FAILED.getCode(), response.getString("description"));
                        }
                    } catch (JSONException e) {
                        tOperationCallback.onErrorHandler(TResultCode.FAILED.getCode(), e.toString());
                        TLogUtils.e("requestDeleteContact error:" + e.toString());
                    }
                } else {
                    tOperationCallback.onErrorHandler(TResultCode.FAILED.getCode(), "requestDeleteContact error data is empty");
                    TLogUtils.e("requestDeleteContact error data is empty");
                }
            }

            @Override
            public void onFailure(Call request, Exception exception) {
                TLogUtils.e("requestDeleteContact onFailure:" + exception.toString());
                tOperationCallback.onErrorHandler(TResultCode.FAILED.getCode(), exception.toString());
            }
        });
    }

    /**
     * 获取用户信息，无网络时读取本地数据
     *
     * @param contactUserId
     * @param tResultCallback
     */
    private void requestGetUserInfo(String contactUserId, final TResultCallback<TIMUser> tResultCallback) {
        // When online, this posts to USER_GET and stores the returned user. When offline, it reads
        // the local record instead. An empty contactUserId leaves the key out of the request
        // entirely.
        Map map = new HashMap();
        if (TStringUtils.isNotEmpty(contactUserId))
            map.put("contactUserId", contactUserId);

        THttpParameterUtils.generatorSignature(map);
        // 判断网络状态
        if (TNetWorkUtil.isNetworkConnected(TIMBaseManager.getInstance().getContext())) {
            TOkhttpUtil.okHttpPost(TIMBaseManager.getInstance().getInitOption().getApiUrl() + TUrlConstants.USER_GET, map, new TCallBackUtil.TCallBackJSONObject() {

                @Override
                public void onResponse(JSONObject response) {
                    if (response != null) {
                        try {
                            int result = response.getInt("result");
                            if (result == 0) {
                                JSONObject jsonObjectData = response.getJSONObject("data");
                                // The caller gets the object parsed from the response. The same
                                // JSON is then upserted separately, so the callback does not
                                // re-read from the database.
                                TIMUser timUser = TJsonObjUtils.parseJsonObjToTIMUser(jsonObjectData);
                                RealmDBManager.getInstance().insertOrUpdateTIMUserByJsonObject(jsonObjectData);
                                tResultCallback.onSuccessHandler(timUser);
                            } else {
                                String errMessage = response.getString("description");
                                TLogUtils.e("requestGetUserInfo error:" + errMessage);
                                tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), response.getString("description"));
                            }
                        } catch (JSONException e) {
                            TLogUtils.e("requestGetUserInfo error:" + e.toString());
                            tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), e.toString());
                        }
                    } else {
                        TLogUtils.e("requestGetUserInfo error data is empty");
                        tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), "requestGetUserInfo error data is empty");
                    }
                }

                @Override
                public void onFailure(Call request, Exception exception) {
                    TLogUtils.e("requestGetUserInfo onFailure:" + exception.toString());
                    tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), exception.toString());
                }
            });
        } else {
            // Offline, the empty-id case resolves to the logged-in user inside getLocalUserInfo.
            getLocalUserInfo(contactUserId, tResultCallback);
        }
    }

    /**
     * Reads from the cache first. A local hit is delivered at once on the calling thread with no
     * network call. On a miss it posts CONTACT_GET, upserts the returned data, and answers with a
     * fresh database read. Every failure path reports the same fixed not-found message, so server
     * descriptions and exceptions only reach the log.
     */
    private void requestSearchContactInfo(final String contactUserId, final TResultCallback<TIMContact> tResultCallback) {
        TIMContact timContact = RealmDBManager.getInstance().getContactInfo(contactUserId);
        if (timContact != null) {
            tResultCallback.onSuccessHandler(timContact);
        } else {
            Map map = new HashMap();
            map.put("contactUserId", contactUserId);

            THttpParameterUtils.generatorSignature(map);

            TOkhttpUtil.okHttpPost(TIMBaseManager.getInstance().getInitOption().getApiUrl() + TUrlConstants.CONTACT_GET, map, new TCallBackUtil.TCallBackJSONObject() {

                @Override
                public void onResponse(JSONObject response) {
                    if (response != null) {
                        try {
                            TLogUtils.i("requestSearchContactInfo onResponse:" + response.toString());
                            int result = response.getInt("result");
                            if (result == 0) {
                                if (response.has("data")) {
                                    JSONObject jsonObject = response.getJSONObject("data");
                                    RealmDBManager.getInstance().insertOrUpdateTIMContact(jsonObject.toString());
                                    // The callback receives the stored copy read back by
                                    // contactUserId, not an object built from the response.
                                    tResultCallback.onSuccessHandler(RealmDBManager.getInstance().getContactInfo(contactUserId));
                                } else {
                                    // A result of 0 with no data key is treated as a missing
                                    // contact.
                                    tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "联系人不存在"));
                                }
                            } else {
                                String errMessage = response.getString("description");
                                TLogUtils.e("requestSearchContactInfo error:" + errMessage);
                                tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "联系人不存在"));
                            }
                        } catch (JSONException e) {
                            TLogUtils.e("requestSearchContactInfo error:" + e.toString());
                            tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "联系人不存在"));
                        }
                    } else {
                        TLogUtils.e("requestSearchContactInfo error data is empty");
                        tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "联系人不存在"));
                    }
                }

                @Override
                public void onFailure(Call request, Exception exception) {
                    TLogUtils.e("requestSearchContactInfo onFailure:" + exception.toString());
                    tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "联系人不存在"));

                }
            });
        }
    }

    /**
     * Sends contactUserId plus only the non-empty alias, group id and description, so a field
     * cannot be cleared to empty through this call. On result 0 the returned data, if any, is
     * upserted. The caller then receives whatever Realm now holds for that id.
     */
    private void requestUpdateContactInfo(final TIMContactOption timContactOption, final TResultCallback<TIMContact> tResultCallback) {
        Map map = new HashMap();
        map.put("contactUserId", timContactOption.getContactUserId());
        if (TStringUtils.isNotEmpty(timContactOption.getAlias()))
            map.put("alias", timContactOption.getAlias());
        if (TStringUtils.isNotEmpty(timContactOption.getContactGroupId()))
            map.put("contactGroupId", timContactOption.getContactGroupId());
        if (TStringUtils.isNotEmpty(timContactOption.getDescription()))
            map.put("description", timContactOption.getDescription());

        THttpParameterUtils.generatorSignature(map);
        TOkhttpUtil.okHttpPost(TIMBaseManager.getInstance().getInitOption().getApiUrl() + TUrlConstants.CONTACT_UPDATE, map, new TCallBackUtil.TCallBackJSONObject() {

            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    try {
                        TLogUtils.i("requestUpdateContactInfo onResponse:" + response.toString());
                        int result = response.getInt("result");
                        if (result == 0) {
                            if (response.has("data")) {
                                JSONObject jsonObject = response.getJSONObject("data");
                                RealmDBManager.getInstance().insertOrUpdateTIMContact(jsonObject.toString());
                            }
                            // This runs whether or not data was present. Without data the caller
                            // gets the unchanged local record, or null if the contact was never
                            // stored locally, since getContactInfo returns null on a miss.
                            tResultCallback.onSuccessHandler(RealmDBManager.getInstance().getContactInfo(timContactOption.getContactUserId()));
                        } else {
                            String errMessage = response.getString("description");
                            TLogUtils.e("requestUpdateContactInfo error:" + errMessage);
                            // Non-zero results pass the server description through untemplated.
                            // Parse errors pass the exception text.
                            tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), errMessage);
                        }
                    } catch (JSONException e) {
                        TLogUtils.e("requestUpdateContactInfo error:" + e.toString());
                        tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), e.toString());
                    }
                } else {
                    tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), "requestUpdateContactInfo error data is empty");
                    TLogUtils.e("requestUpdateContactInfo error data is empty");
                }
            }

            @Override
            public void onFailure(Call request, Exception exception) {
                TLogUtils.e("requestUpdateContactInfo onFailure:" + exception.toString());
                tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), exception.toString());
            }
        });
    }

    /**
     * Uses okHttpGet with a second, empty map. Name is sent only when non-empty, and auth is
     * always sent as its string value. Result 0 calls onSuccessHandler, and any other result
     * passes the server description. Nothing is written to the local database on success.
     */
    private void requestUpdateUserInfo(TIMUser timUser, final TOperationCallback tOperationCallback) {
        Map<String, String> map = new HashMap();
        if (TStringUtils.isNotEmpty(timUser.getName()))
            map.put("name", timUser.getName());
        // Because auth is sent unconditionally, every call overwrites it with whatever value the
        // TIMUser currently holds.
        map.put("auth", String.valueOf(timUser.getAuth()));
        THttpParameterUtils.generatorSignature(map);

        TOkhttpUtil.okHttpGet(TIMBaseManager.getInstance().getInitOption().getApiUrl() + TUrlConstants.USER_UPDATE, map, new HashMap<String, String>(), new TCallBackUtil.TCallBackJSONObject() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    TLogUtils.i("requestUpdateUserInfo onResponse:" + response.toString());
                    int result = response.getInt("result");
                    if (result == 0) {
                        tOperationCallback.onSuccessHandler();
                    } else {
                        String errMessage = response.getString("description");
                        TLogUtils.e("requestUpdateUserInfo error:" + errMessage);
                        tOperationCallback.onErrorHandler(TResultCode.FAILED.getCode(), response.getString("description"));
                    }
                } catch (JSONException e) {
                    TLogUtils.e("requestUpdateUserInfo error:" + e.toString());
                    tOperationCallback.onErrorHandler(TResultCode.FAILED.getCode(), e.toString());
                }
            }

            @Override
            public void onFailure(Call request, Exception exception) {
                TLogUtils.e("requestUpdateUserInfo onFailure:" + exception.toString());
                tOperationCallback.onErrorHandler(TResultCode.FAILED.getCode(), exception.toString());
            }
        });
    }

    /**
     * Adding requires checkLoginStatus. On failure the caller gets the FAILED template with the
     * fixed not-connected message, and nothing is requested.
     */
    public void addContact(TIMContactOption contactOption, TResultCallback<TIMContact> tResultCallback) {
        if (!TIMBaseManager.getInstance().checkLoginStatus()) {
            tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "IM未连接，请重新登录"));
            return;
        }
        requestAddContact(contactOption, tResultCallback);
    }

    public void deleteContact(String contactUserId, TOperationCallback tOperationCallback) {
        if (!TIMBaseManager.getInstance().checkLoginStatus()) {
            tOperationCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "IM未连接，请重新登录"));
            return;
        }
        requestDeleteContact(contactUserId, tOperationCallback);
    }

    /**
     * Uses checkUserParametersStatus rather than checkLoginStatus. The cache-first lookup can
     * therefore run under a looser precondition than add, delete or update.
     */
    public void getContactInfo(String contactUserId, TResultCallback<TIMContact> tResultCallback) {
        if (!TIMBaseManager.getInstance().checkUserParametersStatus()) {
            tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "IM未连接，请重新登录"));
            return;
        }
        requestSearchContactInfo(contactUserId, tResultCallback);
    }

    /**
     * Reads only the local Realm store and makes no request. Its results reflect the last
     * startSyncContactToLocal plus later local writes.
     */
    public void getContactList(TIMContactListOption tIMContactListOption, TResultCallback<List<TIMContact>> tResultCallback) {
        if (!TIMBaseManager.getInstance().checkLoginStatus()) {
            tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "IM未连接，请重新登录"));
            return;
        }
        RealmDBManager.getInstance().getContactList(tIMContactListOption, tResultCallback);
    }

    /**
     * 获取用户信息
     *
     * @param contactUserId
     * @param tResultCallback
     */
    public void getUserInfo(String contactUserId, TResultCallback<TIMUser> tResultCallback) {
        if (!TIMBaseManager.getInstance().checkUserParametersStatus()) {
            tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "IM未连接，请重新登录"));
            return;
        }
        requestGetUserInfo(contactUserId, tResultCallback);
    }

    /**
     * Resets both flags before anything starts, so a true value left from an earlier round cannot
     * make this round report onDataSynced early. onDataSyncing fires before any request. The four
     * requests run asynchronously, and their completion order is not fixed.
     */
    public void startSyncContactToLocal() {
        groupListSync = false;
        contactListSync = false;
        if (TIMBaseManager.getInstance().getConnectStatusListener() != null) {
            TIMBaseManager.getInstance().getConnectStatusListener().onDataSyncing();
        }
        TLogUtils.i("startSyncContactToLocal 开始同步本地数据");
        // Only this call and the next one feed checkDataSync. The user-comment and client-config
        // requests finish independently of the synced signal.
        getRemoteContact();
        getRemoteGroupList();
        getUserComment();
        getClientConfig();
    }

    public void updateContactInfo(TIMContactOption contactOption, TResultCallback<TIMContact> tResultCallback) {
        if (!TIMBaseManager.getInstance().checkLoginStatus()) {
            tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "IM未连接，请重新登录"));
            return;
        }
        requestUpdateContactInfo(contactOption, tResultCallback);
    }

    /**
     * Unlike the contact operations, no login or parameter check runs before the request.
     */
    public void updateUserInfo(TIMUser timUser, TOperationCallback tOperationCallback) {
        requestUpdateUserInfo(timUser, tOperationCallback);
    }

    /**
     * Passes the path straight to the upload with no login check and no check on the path.
     */
    public void uploadUserAvatar(String avatarUrl, final TOperationCallback tOperationCallback) {
        postUploadUserAvatar(avatarUrl, tOperationCallback);
    }
}
