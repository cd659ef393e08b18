package com.dorlenex.hyadxsdk.request;

/**
 * 广告，按 searchId 存在 Global.RespBody
 */
public class HyAdXRespBody {

    // 落地页
    public String cUrl;

}
