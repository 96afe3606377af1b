/*
 * Handles group operations for the IM client: creating, deleting, updating, joining, leaving and
 * kicking, plus reading group info, group lists and member data. Most public methods first check
 * client state through TIMBaseManager, then hand off to a private request method. That method
 * builds a string parameter map, signs it with THttpParameterUtils and POSTs it with TOkhttpUtil
 * to the init option's API URL plus a TUrlConstants path. Replies are JSON objects whose "result"
 * int is 0 on success; on success most handlers write the returned JSON into RealmDBManager before
 * calling the caller's callback, and on any other code the server's "description" text fills the
 * FAILED error message. Group info and single-member reads look in the local database first and
 * reach the network only on a miss, and the member list is read locally when there is no network.
 */
package com.sytenix.timclientlib.manager;

import com.sytenix.timclientlib.callback.TOperationCallback;
import com.sytenix.timclientlib.callback.TResultCallback;
import com.sytenix.timclientlib.common.constans.TUrlConstants;
import com.sytenix.timclientlib.common.enums.TResultCode;
import com.sytenix.timclientlib.common.http.TCallBackUtil;
import com.sytenix.timclientlib.common.http.THttpParameterUtils;
import com.sytenix.timclientlib.common.http.TOkhttpUtil;
import com.sytenix.timclientlib.db.RealmDBManager;
import com.sytenix.timclientlib.model.bean.TIMGroup;
import com.sytenix.timclientlib.model.bean.TIMGroupMember;
import com.sytenix.timclientlib.model.options.TIMGroupOption;
import com.sytenix.timclientlib.model.options.TIMJoinGroupOption;
import com.sytenix.timclientlib.utils.TJsonObjUtils;
import com.sytenix.timclientlib.utils.TLogUtils;
import com.sytenix.timclientlib.utils.TNetWorkUtil;
import com.sytenix.timclientlib.utils.TStringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import okhttp3.Call;

/**
 * Has no instance fields, so every call reads the user id, API URL and context from TIMBaseManager
 * at the moment it runs rather than from anything captured earlier.
 */
public class TIMGroupManager {

    /**
     * Holder idiom: the JVM initializes this nested class, and so creates sInstance, the first
     * time getInstance touches it, and class initialization runs once.
     */
    public static class SingletonHolder {
        static TIMGroupManager sInstance = new TIMGroupManager();
    }

    /**
     * Returns the holder's instance, the same object on each call; it needs no setup call first.
     */
    public static TIMGroupManager getInstance() {
        return SingletonHolder.sInstance;
    }

    /**
     * 创建群组
     */
    private void requestCreateGroup(TIMGroupOption timGroupOption, final TResultCallback<TIMGroup> tResultCallback) {
        // The owner is the logged-in user from the connect options, not a field of the option;
        // createGroup has already checked login status before this private method runs.
        Map<String, String> params = new HashMap<>();
        params.put("ownerUserId", TIMBaseManager.getInstance().getConnectOption().getUserId());
        params.put("name", timGroupOption.getName());
        params.put("description", timGroupOption.getDescription());
        // Members go out as one comma-joined string: for {"u1","u2"} Arrays.toString gives "[u1,
        // u2]", the substring drops the brackets to "u1, u2" and replace strips the spaces to
        // "u1,u2"; an empty array gives "[]" and then "".
        String userIds = Arrays.toString(timGroupOption.getMembers());
        userIds = userIds.substring(1, userIds.length() - 1).replace(" ", "");
        params.put("members", userIds);
        // Signing is applied to the map once every parameter is in place, just before the POST.
        THttpParameterUtils.generatorSignature(params);
        TOkhttpUtil.okHttpPost(TIMBaseManager.getInstance().getInitOption().getApiUrl() + TUrlConstants.GROUP_CREATE, params, new TCallBackUtil.TCallBackJSONObject() {

            @Override
            public void onFailure(Call call, Exception e) {
                // Transport failure: besides the error callback, a registered connect status
                // listener is told onDataSyncing; the exception text becomes the FAILED message.
                TLogUtils.e("GROUP_CREATE onFailure:" + e.toString());
                if (TIMBaseManager.getInstance().getConnectStatusListener() != null) {
                    TIMBaseManager.getInstance().getConnectStatusListener().onDataSyncing();
                }
                tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), e.toString()));
            }

            @Override
            public void onResponse(JSONObject result) {
                // Only a non-null reply is handled here.
                if (result != null) {
                    TLogUtils.i("GROUP_CREATE onResponse:" + result.toString());
                    try {
                        // getInt throws JSONException when "result" is absent or not a number,
                        // which sends control to the catch below with the parse error as the
                        // message.
                        int code = result.getInt("result");
                        if (code == 0) {
                            JSONObject jsonObjectData = result.getJSONObject("data");
                            if (jsonObjectData != null) {
                                // The new group sits under data.tcbusImGroup; each getter below
                                // throws if its key is missing or of the wrong type, and since
                                // that happens before onSuccessHandler, a partly parsed group is
                                // never delivered, the catch reports the error instead.
                                JSONObject tcbusImGroup = jsonObjectData.getJSONObject("tcbusImGroup");
                                TIMGroup timGroup = new TIMGroup();
                                timGroup.setId(tcbusImGroup.getInt("id"));
                                timGroup.setGroupId(tcbusImGroup.getString("groupId"));
                                timGroup.setName(tcbusImGroup.getString("name"));
                                timGroup.setOwnerUserId(tcbusImGroup.getString("ownerUserId"));
                                timGroup.setDescription(tcbusImGroup.getString("description"));
                                timGroup.setAvatar(tcbusImGroup.getString("avatar"));
                                timGroup.setGroupType(tcbusImGroup.getInt("groupType"));
                                // The raw JSON object, not the built TIMGroup, is handed to the
                                // local database, and this happens before the caller hears of
                                // success.
                                RealmDBManager.getInstance().insertOrUpdateTIMGroupByJsonObject(tcbusImGroup);
                                tResultCallback.onSuccessHandler(timGroup);
                                // The return keeps the data-error callback below from also firing
                                // after a success.
                                return;
                            }
                            tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "创建失败，数据异常"));
                        } else {
                            // Non-zero code: the server's description is logged and becomes the
                            // FAILED message; if description is missing, getString throws and the
                            // catch reports that instead.
                            TLogUtils.i("GROUP_CREATE error:" + result.getString("description"));
                            tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), result.getString("description")));
                        }
                    } catch (JSONException e) {
                        TLogUtils.e("GROUP_CREATE error:" + e.toString());
                        tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), e.toString()));
                    }
                }
            }
        });
    }

    /**
     * 删除群组
     */
    private void requestDeleteGroup(final String groupId, final TOperationCallback tOperationCallback) {
        // Only the groupId is sent; deleteGroup has checked login before calling this.
        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        THttpParameterUtils.generatorSignature(params);
        TOkhttpUtil.okHttpPost(TIMBaseManager.getInstance().getInitOption().getApiUrl() + TUrlConstants.GROUP_DELETE, params, new TCallBackUtil.TCallBackJSONObject() {

            @Override
            public void onFailure(Call call, Exception e) {
                TLogUtils.e("GROUP_DELETE onFailure:" + e.toString());
                tOperationCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(
                        TResultCode.FAILED.getDescription(), e.toString()));
            }

            @Override
            public void onResponse(JSONObject result) {
                if (result != null) {
                    TLogUtils.i("GROUP_DELETE onResponse:" + result.toString());

                    try {
                        int code = result.getInt("result");
                        if (code == 0) {
                            // The local delete takes an array, so the single id is wrapped; it
                            // runs only after the server returned 0, so a server-side failure
                            // leaves the local record in place.
                            RealmDBManager.getInstance().deleteGroup(new String[]{groupId});
                            tOperationCallback.onSuccessHandler();
                        } else {
                            TLogUtils.i("GROUP_DELETE error:" + result.getString("description"));
                            tOperationCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(
                                    TResultCode.FAILED.getDescription(), result.getString("description")));
                        }
                    } catch (JSONException e) {
                        TLogUtils.e("GROUP_DELETE error:" + e.toString());
                        tOperationCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(
                                TResultCode.FAILED.getDescription(), e.toString()));
                    }
                } else {
                    // A null reply here still reaches the callback, with a fixed data-error
                    // message.
                    TLogUtils.e("GROUP_DELETE error : result is null");
                    tOperationCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(
                            TResultCode.FAILED.getDescription(), "删除失败，数据异常"));
                }
            }
        });
    }

    /**
     * 删除用户退群
     */
    private void requestQuiteGroup(final String groupId, String userId, final TOperationCallback tOperationCallback) {
        // Shared by quiteGroup, which passes the current user's id, and kickGroupMember, which
        // passes caller-given ids; the id always goes out under the key memberId.
        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("memberId", userId);
        THttpParameterUtils.generatorSignature(params);
        TOkhttpUtil.okHttpPost(TIMBaseManager.getInstance().getInitOption().getApiUrl() + TUrlConstants.GROUP_MEMBER_DELETE, params, new TCallBackUtil.TCallBackJSONObject() {

            @Override
            public void onFailure(Call call, Exception e) {
                TLogUtils.e("GROUP_MEMBER_DELETE onFailure:" + e.toString());
                tOperationCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(
                        TResultCode.FAILED.getDescription(), e.toString()));
            }

            @Override
            public void onResponse(JSONObject result) {
                if (result != null) {
                    TLogUtils.i("GROUP_MEMBER_DELETE onResponse:" + result.toString());

                    try {
                        int code = result.getInt("result");
                        if (code == 0) {
                            // On success the record for this groupId is removed from the local
                            // database through the same deleteGroup call that requestDeleteGroup
                            // makes.
                            RealmDBManager.getInstance().deleteGroup(new String[]{groupId});
                            tOperationCallback.onSuccessHandler();
                        } else {
                            TLogUtils.e("GROUP_MEMBER_DELETE error:" + result.getString("description"));
                            tOperationCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(
                                    TResultCode.FAILED.getDescription(), result.getString("description")));
                        }
                    } catch (JSONException e) {
                        TLogUtils.e("GROUP_MEMBER_DELETE error:" + e.toString());
                        tOperationCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(
                                TResultCode.FAILED.getDescription(), e.toString()));
                    }
                }
            }
        });
    }

    /**
     * 加入群组
     */
    private void requestJoinGroup(String groupId, int type, String userId, String inviteNote, final TOperationCallback tOperationCallback) {
        // Shared by inviteUserToGroup and joinGroup: members is either a comma-joined id list or
        // the single current user id, and description carries the note text.
        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("members", userId);
        params.put("description", inviteNote);
        // type is sent only when positive: inviteUserToGroup passes 0, so an invite omits it,
        // while joinGroup forwards its option's type, and any value of 0 or below is likewise left
        // out.
        if (type > 0) {
            params.put("type", String.valueOf(type));
        }
        THttpParameterUtils.generatorSignature(params);
        TOkhttpUtil.okHttpPost(TIMBaseManager.getInstance().getInitOption().getApiUrl() + TUrlConstants.GROUP_MEMBER_CREATE, params, new TCallBackUtil.TCallBackJSONObject() {


            @Override
            public void onFailure(Call call, Exception e) {
                TLogUtils.e("GROUP_MEMBER_CREATE onFailure:" + e.toString());
                tOperationCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(
                        TResultCode.FAILED.getDescription(), e.toString()));
            }

            @Override
            public void onResponse(JSONObject result) {
                if (result != null) {
                    TLogUtils.i("GROUP_MEMBER_CREATE onResponse:" + result.toString());
                    try {
                        int code = result.getInt("result");
                        if (code == 0) {
                            // No local database write happens here; success only reports back to
                            // the caller.
                            tOperationCallback.onSuccessHandler();
                        } else {
                            TLogUtils.e("GROUP_MEMBER_CREATE error:" + result.getString("description"));
                            tOperationCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(
                                    TResultCode.FAILED.getDescription(), result.getString("description")));
                        }
                    } catch (JSONException e) {
                        TLogUtils.e("GROUP_MEMBER_CREATE error:" + e.toString());
                        tOperationCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(
                                TResultCode.FAILED.getDescription(), e.toString()));
                    }
                }
            }
        });
    }

    /**
     * 更新群信息
     */
    private void requestUpdateGroup(TIMGroupOption timGroupOption, final TOperationCallback tOperationCallback) {
        // Checked here rather than in updateGroup, so a null option or empty groupId is reported
        // as INVALID_PARAMETER with "groupId" filled in, and only after the login check has
        // passed.
        if (timGroupOption == null || TStringUtils.isEmpty(timGroupOption.getGroupId())) {
            tOperationCallback.onErrorHandler(TResultCode.INVALID_PARAMETER.getCode(),
                    String.format(TResultCode.INVALID_PARAMETER.getDescription(), "groupId"));
            return;
        }

        Map<String, String> params = new HashMap<>();
        String groupId = timGroupOption.getGroupId();
        params.put("groupId", groupId);
        // Only non-empty fields are added, so a field left blank is not part of the request at
        // all.
        if (TStringUtils.isNotEmpty(timGroupOption.getName())) {
            params.put("name", timGroupOption.getName());
        }

        if (TStringUtils.isNotEmpty(timGroupOption.getDescription())) {
            params.put("description", timGroupOption.getDescription());
        }

        // groupId is always in the map, so size 1 means neither name nor description was given:
        // groupId "g1" with both empty gives size 1 and fails with no request sent, while adding a
        // name gives size 2 and proceeds.
        if (params.size() <= 1) {
            tOperationCallback.onErrorHandler(TResultCode.INVALID_PARAMETER.getCode(),
                    String.format(TResultCode.INVALID_PARAMETER.getDescription(), ""));
            return;
        }

        THttpParameterUtils.generatorSignature(params);
        TOkhttpUtil.okHttpPost(TIMBaseManager.getInstance().getInitOption().getApiUrl() + TUrlConstants.GROUP_UPDATE, params, new TCallBackUtil.TCallBackJSONObject() {

            @Override
            public void onFailure(Call call, Exception e) {
                TLogUtils.e("GROUP_UPDATE onFailure:" + e.toString());
                tOperationCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(
                        TResultCode.FAILED.getDescription(), e.toString()));
            }

            @Override
            public void onResponse(JSONObject result) {
                if (result != null) {
                    TLogUtils.i("GROUP_UPDATE onResponse:" + result.toString());
                    try {
                        int code = result.getInt("result");
                        if (code == 0) {
                            // The whole reply object, not a data member, is passed to the local
                            // store before success is reported.
                            RealmDBManager.getInstance().insertOrUpdateGroupInfo(result);
                            tOperationCallback.onSuccessHandler();
                        } else {
                            tOperationCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(
                                    TResultCode.FAILED.getDescription(), result.getString("description")));
                            TLogUtils.i("GROUP_UPDATE error:" + result.getString("description"));
                        }
                    } catch (JSONException e) {
                        tOperationCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(
                                TResultCode.FAILED.getDescription(), e.toString()));
                        TLogUtils.i("GROUP_UPDATE error:" + e.toString());
                    }
                }
            }
        });
    }

    /**
     * 获取群组信息
     */
    private void requestGetGroupInfo(String groupId, final TResultCallback<TIMGroup> tResultCallback) {
        // getGroupInfo calls this only when the local database had no group for this id.
        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        THttpParameterUtils.generatorSignature(params);
        TOkhttpUtil.okHttpPost(TIMBaseManager.getInstance().getInitOption().getApiUrl() + TUrlConstants.GROUP_GET, params, new TCallBackUtil.TCallBackJSONObject() {

            @Override
            public void onFailure(Call call, Exception e) {
                TLogUtils.e("requestGetGroupInfo onFailure:" + e.toString());
                // The exception text is not passed on here; the caller gets a fixed request-error
                // message.
                tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(
                        TResultCode.FAILED.getDescription(), "获取失败，请求异常"));

            }

            @Override
            public void onResponse(JSONObject result) {
                int code;
                if (result != null) {
                    TLogUtils.i("requestGetGroupInfo onResponse:" + result.toString());
                    try {
                        code = result.getInt("result");
                        if (code == 0) {
                            // The data object is stored first and then parsed into a TIMGroup for
                            // the callback; a missing data key throws, and the catch reports a
                            // fixed data-error message instead of the parse error.
                            JSONObject jsonObjectData = result.getJSONObject("data");
                            RealmDBManager.getInstance().insertOrUpdateGroupInfo(jsonObjectData);
                            TIMGroup timGroup = TJsonObjUtils.parseJsonObjToTIMGroup(jsonObjectData);
                            tResultCallback.onSuccessHandler(timGroup);
                        } else {
                            TLogUtils.i("requestGetGroupInfo error:" + result.getString("description"));
                            tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(
                                    TResultCode.FAILED.getDescription(), result.getString("description")));
                        }
                    } catch (JSONException e) {
                        TLogUtils.i("requestGetGroupInfo error:" + e.toString());
                        tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(
                                TResultCode.FAILED.getDescription(), "获取失败，数据异常"));
                    }
                }
            }
        });
    }

    /**
     * 获取群列表
     */
    private void requestGetGroupList(final TResultCallback<List<TIMGroup>> tResultCallback) {
        // The map is empty before signing; no group id or user id is added here.
        Map<String, String> params = new HashMap<>();
        THttpParameterUtils.generatorSignature(params);

        TOkhttpUtil.okHttpPost(TIMBaseManager.getInstance().getInitOption().getApiUrl() + TUrlConstants.GROUP_LIST, params, new TCallBackUtil.TCallBackJSONObject() {

            @Override
            public void onFailure(Call call, Exception e) {
                TLogUtils.e("GROUP_LIST onFailure:" + e.toString());
                tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(
                        TResultCode.FAILED.getDescription(), e.toString()));
            }

            @Override
            public void onResponse(JSONObject result) {
                if (result != null) {
                    TLogUtils.i("GROUP_LIST onResponse:" + result.toString());
                    try {
                        int code = result.getInt("result");
                        if (code == 0) {
                            List<TIMGroup> timGroupList;
                            // A reply without data counts as success with an empty list, so the
                            // callback never receives null; when data is present it must be an
                            // array, or getJSONArray throws into the catch.
                            if (result.has("data")) {
                                JSONArray jsonArray = result.getJSONArray("data");
                                // The array is stored locally before being converted into TIMGroup
                                // objects for the callback.
                                RealmDBManager.getInstance().insertOrUpdateTIMGroupByJsonArray(jsonArray);
                                timGroupList = TJsonObjUtils.getTIMGroupListByJsonArray(jsonArray);
                                tResultCallback.onSuccessHandler(timGroupList);
                            } else {
                                tResultCallback.onSuccessHandler(new ArrayList<TIMGroup>());
                            }
                        } else {
                            TLogUtils.i("GROUP_LIST error:" + result.getString("description"));
                            tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(
                                    TResultCode.FAILED.getDescription(), result.getString("description")));
                        }
                    } catch (JSONException e) {
                        TLogUtils.e("GROUP_LIST error:" + e.toString());
                        tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(
                                TResultCode.FAILED.getDescription(), e.toString()));
                    }
                }
            }
        });
    }

    /**
     * 获取群成员列表
     */
    private void requestGetGroupMemberList(String groupId, final TResultCallback<List<TIMGroupMember>> tResultCallback) {
        // With a connection the list comes from the server; without one, getLocalGroupMemberList
        // answers from the local database.
        if (TNetWorkUtil.isNetworkConnected(TIMBaseManager.getInstance().getContext())) {
            Map<String, String> params = new HashMap<>();
            params.put("groupId", groupId);
            THttpParameterUtils.generatorSignature(params);
            TOkhttpUtil.okHttpPost(TIMBaseManager.getInstance().getInitOption().getApiUrl() + TUrlConstants.GROUP_MEMBER_LIST, params, new TCallBackUtil.TCallBackJSONObject() {

                @Override
                public void onFailure(Call call, Exception e) {
                    TLogUtils.e("GROUP_MEMBER_LIST onFailure:" + e.toString());
                    tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(
                            TResultCode.FAILED.getDescription(), e.toString()));
                }

                @Override
                public void onResponse(JSONObject result) {
                    if (result != null) {
                        TLogUtils.i("GROUP_MEMBER_LIST onResponse:" + result.toString());
                        try {
                            int code = result.getInt("result");
                            if (code == 0) {
                                // Both the store and the parser receive the whole reply, not a
                                // data member; the parsed list is what the callback gets.
                                RealmDBManager.getInstance().insertOrUpdateGroupMemberByJsonArray(result);
                                List<TIMGroupMember> timGroupMemberList;
                                timGroupMemberList = TJsonObjUtils.parseJsonArrayToTIMGroupMemberList(result);
                                tResultCallback.onSuccessHandler(timGroupMemberList);
                            } else {
                                TLogUtils.i("GROUP_MEMBER_LIST error:" + result.getString("description"));
                                // A non-zero code logs the server description but passes an empty
                                // detail to the callback.
                                tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(
                                        TResultCode.FAILED.getDescription(), ""));
                            }
                        } catch (JSONException e) {
                            TLogUtils.e("GROUP_MEMBER_LIST error:" + e.toString());
                            tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(
                                    TResultCode.FAILED.getDescription(), "获取失败，数据异常"));
                        }
                    } else {
                        // A null reply is reported with a fixed data-error message rather than
                        // left unanswered.
                        TLogUtils.e("GROUP_MEMBER_LIST error : result is null");
                        tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(
                                TResultCode.FAILED.getDescription(), "获取失败，数据异常"));
                    }
                }
            });
        } else {
            // Offline path: the callback is handed on unchanged, so the caller receives local data
            // through the same callback.
            getLocalGroupMemberList(groupId, tResultCallback);
        }
    }

    /**
     * 获取群成员信息
     */
    public void requestGroupMemberInfo(String groupId, String userId, final TResultCallback<TIMGroupMember> tResultCallback) {

        // Public, and also the network step of getGroupMemberInfo, which calls it only on a cache
        // miss; a direct call skips both the status check and the cache lookup.
        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("memberId", userId);
        THttpParameterUtils.generatorSignature(params);
        TOkhttpUtil.okHttpPost(TIMBaseManager.getInstance().getInitOption().getApiUrl() + TUrlConstants.GROUP_MEMBER_GET, params, new TCallBackUtil.TCallBackJSONObject() {

            @Override
            public void onFailure(Call call, Exception e) {
                TLogUtils.e("GROUP_MEMBER_GET onFailure:" + e.toString());
                // As in requestCreateGroup, a transport failure also notifies a registered connect
                // status listener through onDataSyncing.
                if (TIMBaseManager.getInstance().getConnectStatusListener() != null) {
                    TIMBaseManager.getInstance().getConnectStatusListener().onDataSyncing();
                }
                tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(
                        TResultCode.FAILED.getDescription(), e.toString()));
            }

            @Override
            public void onResponse(JSONObject result) {
                if (result != null) {
                    TLogUtils.i("GROUP_MEMBER_GET onResponse:" + result.toString());
                    try {
                        // has("result") is checked first, so a reply lacking that key falls into
                        // the else branch, where getString("description") may throw into the
                        // catch.
                        if (result.has("result") && result.getInt("result") == 0) {
                            JSONObject jsonObjectData = result.getJSONObject("data");
                            if (jsonObjectData != null) {
                                // The whole reply goes to the store while only data is parsed; a
                                // null parse result is reported as a data error instead of being
                                // passed to onSuccessHandler.
                                RealmDBManager.getInstance().insertOrUpdateGroupMemberByJsonObject(result);
                                TIMGroupMember timGroupMember = TJsonObjUtils.getTIMGroupMemberByJsonObject(jsonObjectData);
                                if (timGroupMember != null) {
                                    tResultCallback.onSuccessHandler(timGroupMember);
                                } else {
                                    tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(
                                            TResultCode.FAILED.getDescription(), "获取失败，数据异常"));
                                }
                            } else {
                                tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(
                                        TResultCode.FAILED.getDescription(), "获取失败，数据异常"));
                            }
                        } else {
                            TLogUtils.i("GROUP_MEMBER_GET error:" + result.getString("description"));
                            tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(
                                    TResultCode.FAILED.getDescription(), result.getString("description")));
                        }
                    } catch (JSONException e) {
                        TLogUtils.i("GROUP_MEMBER_GET error:" + e.toString());
                        tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(
                                TResultCode.FAILED.getDescription(), e.toString()));
                    }
                } else {
                    tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(
                            TResultCode.FAILED.getDescription(), "获取失败，数据异常"));
                }
            }
        });
    }

    /**
     * 邀请用户入群
     */
    public void inviteUserToGroup(String groupId, String[] userIds, final TOperationCallback tOperationCallback) {
        // Checks run in order groupId, members, login, each failing at once with its own message
        // and with no request sent.
        if (TStringUtils.isEmpty(groupId)) {
            tOperationCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "参数 groupId 错误"));
            return;
        }

        // userIds must not be null, since its length is read directly; an empty array is rejected
        // here.
        if (userIds.length <= 0) {
            tOperationCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "参数 members 错误"));
            return;
        }

        if (!TIMBaseManager.getInstance().checkLoginStatus()) {
            tOperationCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "IM未连接，请重新登录"));
            return;
        }

        // Same joining as requestCreateGroup: {"u1","u2","u3"} becomes "[u1, u2, u3]" and then
        // "u1,u2,u3".
        String userIdStr = Arrays.toString(userIds);
        userIdStr = userIdStr.substring(1, userIdStr.length() - 1).replace(" ", "");
        // Type 0 keeps type out of the request, and the note is sent as an empty string.
        requestJoinGroup(groupId, 0, userIdStr, "", tOperationCallback);
    }

    /**
     * 用户加群
     */
    public void joinGroup(TIMJoinGroupOption timJoinGroupOption, final TOperationCallback tOperationCallback) {
        // A null option and an empty groupId are checked before login, so these fail without
        // consulting connection state.
        if (timJoinGroupOption == null) {
            tOperationCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "未传参数"));
            return;
        }

        if (TStringUtils.isEmpty(timJoinGroupOption.getGroupId())) {
            tOperationCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "参数 groupId 错误"));
            return;
        }

        if (!TIMBaseManager.getInstance().checkLoginStatus()) {
            tOperationCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "IM未连接，请重新登录"));
            return;
        }
        // The joining user is the logged-in one from the connect options; type and note come from
        // the option.
        String userId = TIMBaseManager.getInstance().getConnectOption().getUserId();
        requestJoinGroup(timJoinGroupOption.getGroupId(), timJoinGroupOption.getType(), userId, timJoinGroupOption.getDescription(), tOperationCallback);
    }

    /**
     * 创建群组
     *
     * @param timGroupOption   群参数
     * @param tResultCallback tCallback
     */
    public void createGroup(TIMGroupOption timGroupOption, TResultCallback<TIMGroup> tResultCallback) {
        // Login must be confirmed before any request; the option's fields are read later, in
        // requestCreateGroup.
        if (!TIMBaseManager.getInstance().checkLoginStatus()) {
            tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "IM未连接，请重新登录"));
            return;
        }
        requestCreateGroup(timGroupOption, tResultCallback);
    }

    /**
     * 删除群组
     *
     * @param groupId          群id
     * @param tOperationCallback tCallback
     */
    public void deleteGroup(String groupId, TOperationCallback tOperationCallback) {
        // The same login check as the other write operations, with the same message, before the
        // delete request.
        if (!TIMBaseManager.getInstance().checkLoginStatus()) {
            tOperationCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "IM未连接，请重新登录"));
            return;
        }
        requestDeleteGroup(groupId, tOperationCallback);
    }

    /**
     * 获取群组信息，本地有缓存时直接返回
     *
     * @param groupId       群id
     * @param tResultCallback tCallback
     */
    public void getGroupInfo(String groupId, TResultCallback<TIMGroup> tResultCallback) {
        // Read operations use checkUserParametersStatus while writes use checkLoginStatus; the
        // failure message is the same in both.
        if (!TIMBaseManager.getInstance().checkUserParametersStatus()) {
            tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "IM未连接，请重新登录"));
            return;
        }

        // Cache first: a stored group is returned at once on the calling thread with no server
        // request; only a miss calls requestGetGroupInfo, which stores the fetched data.
        TIMGroup localTIMGroup = RealmDBManager.getInstance().queryTIMCGroupByGroupId(groupId);
        if (localTIMGroup != null) {
            tResultCallback.onSuccessHandler(localTIMGroup);
        } else {
            requestGetGroupInfo(groupId, tResultCallback);
        }
    }

    /**
     * 获取群组列表
     *
     * @param tResultCallback tCallback
     */
    public void getGroupList(TResultCallback<List<TIMGroup>> tResultCallback) {
        // No cache step: each call asks the server and stores the returned list.
        if (!TIMBaseManager.getInstance().checkLoginStatus()) {
            tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "IM未连接，请重新登录"));
            return;
        }
        requestGetGroupList(tResultCallback);
    }

    /**
     * 获取群成员信息
     *
     * @param groupId       群id
     * @param userId           用户id
     * @param tResultCallback tCallback
     */
    public void getGroupMemberInfo(String groupId, String userId, TResultCallback<TIMGroupMember> tResultCallback) {
        if (!TIMBaseManager.getInstance().checkUserParametersStatus()) {
            tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "IM未连接，请重新登录"));
            return;
        }

        // An empty userId stands for the logged-in user, so passing "" looks up the current user's
        // own membership in the group.
        if (TStringUtils.isEmpty(userId)) {
            userId = TIMBaseManager.getInstance().getConnectOption().getUserId();
        }

        // Cache first, as in getGroupInfo: a stored member is returned at once, and only a miss
        // goes to requestGroupMemberInfo.
        TIMGroupMember localTIMGroupMember = RealmDBManager.getInstance().queryTIMCGroupMemberByUserId(groupId, userId);
        if (localTIMGroupMember != null) {
            tResultCallback.onSuccessHandler(localTIMGroupMember);
        } else {
            requestGroupMemberInfo(groupId, userId, tResultCallback);
        }
    }

    /**
     * 获取成员列表信息
     *
     * @param groupId       群id
     * @param tResultCallback tCallback
     */
    public void getGroupMemberList(String groupId, TResultCallback<List<TIMGroupMember>> tResultCallback) {
        // Status is checked here; the choice between server and local database is made in
        // requestGetGroupMemberList.
        if (!TIMBaseManager.getInstance().checkUserParametersStatus()) {
            tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "IM未连接，请重新登录"));
            return;
        }
        requestGetGroupMemberList(groupId, tResultCallback);
    }

    /**
     * 获取本地用户列表信息
     *
     * @param groupId       群id
     * @param tResultCallback 回调
     */
    public void getLocalGroupMemberList(String groupId, TResultCallback<List<TIMGroupMember>> tResultCallback) {
        // Delegates entirely, callback included, to the database manager; no status check happens
        // here, so a direct call and the offline path in requestGetGroupMemberList behave alike.
        RealmDBManager.getInstance().queryTIMCGroupMemberListByGroupId(groupId, tResultCallback);
    }

    /**
     * 更新群信息
     *
     * @param timGroupOption   内容
     * @param tOperationCallback tCallback
     */
    public void updateGroup(TIMGroupOption timGroupOption, TOperationCallback tOperationCallback) {
        // Login is checked before the option's own checks in requestUpdateGroup, so a logged-out
        // caller gets the login message even with a null option.
        if (!TIMBaseManager.getInstance().checkLoginStatus()) {
            tOperationCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "IM未连接，请重新登录"));
            return;
        }
        requestUpdateGroup(timGroupOption, tOperationCallback);
    }

    /**
     * 退群
     *
     * @param groupId       群id
     * @param tOperationCallback tCallback
     */
    public void quiteGroup(String groupId, TOperationCallback tOperationCallback) {
        if (!TIMBaseManager.getInstance().checkLoginStatus()) {
            tOperationCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "IM未连接，请重新登录"));
            return;
        }
        // The current user removes themselves: their own id is sent as memberId.
        requestQuiteGroup(groupId, TIMBaseManager.getInstance().getConnectOption().getUserId(), tOperationCallback);
    }

    /**
     * 踢群
     *
     * @param groupId       群id
     * @param userIds          用户ids
     * @param tOperationCallback tCallback
     */
    public void kickGroupMember(String groupId, String userIds, TOperationCallback tOperationCallback) {
        if (!TIMBaseManager.getInstance().checkLoginStatus()) {
            tOperationCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "IM未连接，请重新登录"));
            return;
        }
        // userIds is a single String, passed unchanged as memberId, with no joining step as in
        // inviteUserToGroup.
        requestQuiteGroup(groupId, userIds, tOperationCallback);
    }

    /**
     * 获取成员列表信息大小，成员多于一人时回调 true
     *
     * @param groupId       群id
     * @param tResultCallback tCallback
     */
    public void getGroupMemberListSize(String groupId, final TResultCallback<Boolean> tResultCallback) {
        if (!TIMBaseManager.getInstance().checkUserParametersStatus()) {
            tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "IM未连接，请重新登录"));
            return;
        }

        // Same endpoint as requestGetGroupMemberList, but the reply is not stored locally and
        // offline there is no local fallback.
        if (TNetWorkUtil.isNetworkConnected(TIMBaseManager.getInstance().getContext())) {
            Map<String, String> params = new HashMap<>();
            params.put("groupId", groupId);
            THttpParameterUtils.generatorSignature(params);
            TOkhttpUtil.okHttpPost(TIMBaseManager.getInstance().getInitOption().getApiUrl() + TUrlConstants.GROUP_MEMBER_LIST, params, new TCallBackUtil.TCallBackJSONObject() {

                @Override
                public void onFailure(Call call, Exception e) {
                    TLogUtils.e("GROUP_MEMBER_LIST onFailure:" + e.toString());
                    tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), e.toString()));
                }

                @Override
                public void onResponse(JSONObject result) {
                    if (result != null) {
                        TLogUtils.i("GROUP_MEMBER_LIST onResponse:" + result.toString());

                        try {
                            int code = result.getInt("result");
                            if (code == 0) {
                                List<TIMGroupMember> timGroupMemberList;
                                timGroupMemberList = TJsonObjUtils.parseJsonArrayToTIMGroupMemberList(result);
                                // Zero or one member gives false, two or more give true: a parsed
                                // list of size 1 reports false, size 3 reports true.
                                if (timGroupMemberList.isEmpty() || timGroupMemberList.size() == 1) {
                                    tResultCallback.onSuccessHandler(false);
                                } else {
                                    tResultCallback.onSuccessHandler(true);
                                }
                            } else {
                                TLogUtils.i("GROUP_MEMBER_LIST error:" + result.getString("description"));
                                // A non-zero code logs the server description but passes an empty
                                // detail to the callback, as in requestGetGroupMemberList.
                                tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), ""));
                            }
                        } catch (JSONException e) {
                            TLogUtils.e("GROUP_MEMBER_LIST error:" + e.toString());
                            tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "获取失败，数据异常"));
                        }
                    } else {
                        TLogUtils.e("GROUP_MEMBER_LIST error : result is null");
                        tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "获取失败，数据异常"));
                    }
                }
            });
        } else {
            // Offline, the caller gets a network-not-connected error, unlike getGroupMemberList,
            // which reads the local list instead.
            tResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "网络未连接"));
        }
    }

}
