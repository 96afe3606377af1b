/*
 * Exposes static hooks that turn app and activity lifecycle points into enter/exit trace calls on
 * the APM agent. They cover the application constructor, attachBaseContext, onCreate, and the
 * activity create, start and resume phases. The activity hooks send the enter and exit calls back
 * to back, so each of those slices opens and closes at the moment the hook runs rather than around
 * the real method body.
 */
package cn.fenvomex.apm.cn_apm_plugin

import android.app.Activity

import com.bytedance.apm.agent.v2.InstructOperationSwitch
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.apm.agent.v2.instrumentation.AppAgent

object CnApmConfig {
    /**
     * Callers must invoke this with true before the work being timed and with false after it, so
     * the two calls bracket the attachBaseContext slice.
     */
    @JvmStatic
    fun configAttachBaseContext (isEnter: Boolean) {
        if (isEnter) {
            AppAgent.onTrace("attachBaseContext", true);
        } else {
            AppAgent.onTrace("attachBaseContext", false);
        }
    }

    @JvmStatic
    fun configOnCreate(isEnter: Boolean) {
        if (isEnter) {
            AppAgent.onTrace("onCreate", true);
        } else {
            AppAgent.onTrace("onCreate", false);
        }
    }

    @JvmStatic
    fun configConstructor() {
        // Sets the agent's static page-load switch as a side effect; nothing in this object ever
        // clears it again.
        InstructOperationSwitch.sPageLoadSwitch = true

        AppAgent.onTrace("<init>", true); //constructor thread切片
        AppAgent.onTrace("<init>", false);
    }

    @JvmStatic
    fun configOnActivityCreated(activity: Activity) {
        ActivityAgent.onTrace(activity.localClassName,"onCreate",true); //开启这个页面的onCreate方法切片
        ActivityAgent.onTrace(activity.localClassName,"onCreate",false);
    }

    @JvmStatic
    fun configOnActivityStarted(activity: Activity) {
        ActivityAgent.onTrace(activity.localClassName,"onStart",true);
        ActivityAgent.onTrace(activity.localClassName,"onStart",false);
    }

    @JvmStatic
    fun configOnActivityResumed(activity: Activity) {
        ActivityAgent.onTrace(activity.localClassName,"onResume",true);///resume
        ActivityAgent.onTrace(activity.localClassName,"onResume",false);
        // Unlike the other phases, only the enter half of onWindowFocusChanged is sent here, so
        // that slice is still open when this method returns.
        ActivityAgent.onTrace(activity.localClassName,"onWindowFocusChanged",true);
    }
}
