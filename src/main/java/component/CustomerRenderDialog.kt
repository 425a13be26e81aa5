/*
 * Shows a full-screen reward dialog that announces a coin amount, offers an optional double-reward
 * button, and closes through a countdown-gated close text or a close icon. Callers create it with
 * createInstance, set the coin amount, double-reward text, timeout and callbacks, then show it.
 * onViewCreated reads those values once to fill the layout, wires the clicks, and starts the
 * countdown and a button animation. While the view exists, a coin-balance observer rewrites a tips
 * line. Every closing path in the class goes through dismissAndNotify, which informs the
 * DismissListener before dismissing.
 */
package component

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import com.zm.common.BaseActivity
import com.zm.common.router.KueRouter
import com.zm.common.util.HtmlUtils
import com.zm.common.util.LogUtils
import com.zm.common.util.ToastUtils
import com.zm.libSettings.R
import data.CoinInfo
import livedata.CoinInfoLiveData
import timber.log.Timber
import utils.ReverseButtonAnimUtils
import kotlin.math.abs

class CustomerRenderDialog() : DialogFragment() {

    private var sspName: String = ""
    /**
     * Log tag for most Timber and LogUtils calls in this class.
     */
    private val tag:String = "CustomerRenderDialog"

    interface DismissListener {
        fun onDismiss()
    }

    // 弹窗消失监听
    private var dismissListener: DismissListener? = null

    companion object {
        /**
         * No arguments bundle is set, so all configuration lives in fields filled by the setters
         * and is not restored if the system recreates the fragment.
         */
        fun createInstance(): CustomerRenderDialog {
            return CustomerRenderDialog()
        }
    }

    // 加倍金币文案
    private var doubleGoldText: String = ""

    // 透传点击回调
    private var rawCallback: () -> Unit = {}


    // 加倍点击回调
    private var doubleCallback: () -> Unit = {}
    /**
     * Reads doubleCallback at click time, so setDoubleCallback may be called any time before the
     * user taps the double button.
     */
    private fun invokeDoubleCallback() = doubleCallback.invoke()


    // 透传点击回调
    fun setRawCallback(callback: () -> Unit) {
        this.rawCallback = callback
    }

    fun getRawCallback(): () -> Unit {
        return this.rawCallback
    }

    // 加倍点击回调
    fun setDoubleCallback(callback: () -> Unit) {
        this.doubleCallback = callback
    }

    fun getDoubleCallback(): () -> Unit {
        return this.doubleCallback
    }

    // 弹窗界面停留最长时间
    private var timeoutMillis: Long = 300 * 10L

    /**
     * The default is 3000 ms. The value is read only when startCountdown runs in onViewCreated, so
     * it must be set before the dialog is shown.
     */
    fun setTimeoutMillis(time: Long) {
        this.timeoutMillis = time
    }

    fun getTimeoutMillis(): Long {
        return this.timeoutMillis
    }


    private var type: Int = 0

    private var source: String = ""

    fun setType(type: Int) {
        this.type = type
    }

    fun getType(): Int {
        return this.type
    }

    fun setSource(source: String) {
        this.source = source
    }

    fun getSource(): String {
        return this.source
    }


    /**
     * Stores the started timer in countDownTimer so onDestroyView can cancel it. Each tick shows
     * the whole seconds left in txt_dialog_dismiss2 and hides close_dialog, and a tick whose
     * remaining time truncates to 0 swaps them. With the 3000 ms default, a tick at 2400 ms left
     * shows 2, and a tick at 800 ms left hides the number and shows close_dialog.
     */
    private fun startCountdown() {
        countDownTimer = object : CountDownTimer(timeoutMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val secondsLeft = (millisUntilFinished / 1000).toInt()
                if (secondsLeft != 0) {
                    requireView().findViewById<TextView>(R.id.txt_dialog_dismiss2).apply {
                        text = secondsLeft.toString()
                        visibility = View.VISIBLE
                    }
                    requireView().findViewById<TextView>(R.id.close_dialog).visibility = View.GONE
                }else{
                    requireView().findViewById<TextView>(R.id.txt_dialog_dismiss2).apply {
                        visibility = View.INVISIBLE
                    }
                    requireView().findViewById<TextView>(R.id.close_dialog).apply {
                        visibility = View.VISIBLE
                    }

                    Timber.tag(tag).d("倒计时结束2")

                }
            }

            // onFinish sets the final state whatever ticks ran, so the close text ends up visible
            // even if the last tick still had seconds left.
            override fun onFinish() {
                Timber.tag(tag).d("倒计时结束")

                requireView().findViewById<TextView>(R.id.close_dialog).apply {
                    visibility = View.VISIBLE
                }
                requireView().findViewById<TextView>(R.id.txt_dialog_dismiss2).apply {
                    visibility = View.INVISIBLE
                }
                // The click handler on close_dialog is attached only here, so the close text
                // responds to taps only after the timer finishes, even if a zero tick already made
                // it visible.
                requireView().findViewById<TextView>(R.id.close_dialog).setOnClickListener {
                    LogUtils.tag(tag).d("==========enter dismiss")

                    dismissAndNotify()
                }

            }
        }.apply { start() }

    }

    // 小于 0 时允许关闭弹窗
    private var dismissState: Int = -1

    /**
     * Uses the same guard as the close icon handler and dismisses only while dismissState is
     * negative.
     */
    private fun dismissIfPending() {
        if (dismissState < 0) {
            dismissAndNotify()
        }
    }

    private var message: String = ""

    // 金币数量
    private var coinAmount: Int = 0

    fun setMessage(text: String) {
        this.message = text
    }

    fun getMessage(): String {
        return this.message
    }

    fun setDoubleGoldText(text: String) {
        this.doubleGoldText = text
    }

    fun getDoubleGoldText(): String {
        return this.doubleGoldText
    }

    // 设置数量
    fun setCoinAmount(amount: Int) {
        this.coinAmount = amount
    }

    fun getCoinAmount(): Int {
        return this.coinAmount
    }

    /**
     * startCountdown overwrites this field when the view is created, and onDestroyView cancels
     * whatever timer the field holds at that point.
     */
    fun getCountDownTimer(): CountDownTimer? = this.countDownTimer

    fun setCountDownTimer(timer: CountDownTimer?) {
        this.countDownTimer = timer
    }

    private var countDownTimer: CountDownTimer? = null;

    private var extraState: Int = -1;

    private var extraIndex: Int = -1;

    private var isChange = false

    fun getSspName(): String {
        return this.sspName
    }


    fun setSspName(sspName: String) {
        this.sspName = sspName
    }


    /**
     * 展示视频加载中
     */
    fun showVideoLoading(sspName: String) {
        // abs makes the check symmetric, so a recorded click up to 500 ms in the future also
        // suppresses the toast. For example, a click 300 ms ago gives 300 < 500, and the method
        // returns without logging or toasting.
        if (abs((System.currentTimeMillis() - KueRouter.mLastClickTime)) < 500) {
            return
        }

        // Logs the parameter, not the sspName field.
        LogUtils.d("=================enter  videoAd ===sspName ==" + sspName);

        ToastUtils.toast("正在加载视频")

    }




    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.tag(tag).d("onAttach")
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.tag(tag).d("onCreate")

        // setStyle only takes effect before the dialog is created, which is why it runs here;
        // getTheme returns the same style.
        setStyle(STYLE_NORMAL, R.style.NoBackGroundDialog)

        // The same size and immersive flags are applied again in onCreateView and onStart. The
        // null check skips this copy whenever the dialog does not exist yet. The flags are OR-ed
        // in, so flags already set are kept.
        if (dialog != null) {
            dialog!!.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            dialog!!.window!!.let {
                val decorView = it.decorView
                decorView.systemUiVisibility = decorView.systemUiVisibility or
                            View.SYSTEM_UI_FLAG_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_IMMERSIVE
            }
        }



    }




    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        Timber.tag(tag).d("onCreateView")
        if (dialog != null) {
            dialog!!.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            dialog!!.window!!.let {
                val decorView = it.decorView
                decorView.systemUiVisibility = decorView.systemUiVisibility or
                            View.SYSTEM_UI_FLAG_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_IMMERSIVE
            }
        }

        // Uses attachToRoot false because the dialog attaches the returned view itself.
        return inflater.inflate(R.layout.dialog_customer_render_layout, container, false)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Timber.tag(tag).d("onActivityCreated")

    }


    fun setDismissListener(listener: DismissListener) {
        dismissListener = listener
    }

    /**
     * Resets the guard first, then notifies the listener while the fragment is still attached.
     * dismissAllowingStateLoss lets the close go through even after the host has saved its state.
     */
    private fun dismissAndNotify() {
        dismissState = -1
        dismissListener?.onDismiss()
        dismissAllowingStateLoss()
    }

    /**
     * doubleGoldText and coinAmount are read once here, so setters called after the view exists do
     * not change what is shown.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // An empty text hides the double button and shows viewGap in its place.
        if (doubleGoldText.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.btn_doubleGold).let {
                it.visibility = View.VISIBLE
                it.text = doubleGoldText
            }
        } else {
            requireView().findViewById<View>(R.id.viewGap).let {
                it.visibility = View.VISIBLE
            }
            requireView().findViewById<TextView>(R.id.btn_doubleGold).let {
                it.visibility = View.GONE
            }
        }


        // 监听 coin 信息
        CoinInfoLiveData.observe(viewLifecycleOwner, object : Observer<CoinInfo> {
            // The observer is bound to viewLifecycleOwner, so updates stop when the view is
            // destroyed. The check looks for txt_tips1, but the text goes into txt_tips2, showing
            // the coin value followed by its yuan equivalent.
            override fun onChanged(it: CoinInfo) {

                if (this@CustomerRenderDialog.view?.findViewById<TextView>(R.id.txt_tips1) != null) {
                    requireView().findViewById<TextView>(R.id.txt_tips2).let { txt ->
                        txt.text = HtmlUtils.fromHtml("<big><font color='#ffffff'>${it.coin}</font>" + "<font color='#FFF9DB14'>≈${it.coin_rmb}元</font></big> ")
                    }
                }
            }

        })

        // Called after the observer is attached, so any value this posts reaches that observer.
        CoinInfoLiveData.getCoinInfo()
        LogUtils.tag(tag).i("YunKongDialog ：sspName=$sspName")

    // 点击2倍领取
        requireView().findViewById<TextView>(R.id.btn_doubleGold).setOnClickListener {
            // The click always invokes the callback, but the button is only visible when
            // doubleGoldText was non-empty.
            invokeDoubleCallback()
        }

        // initView and initListener need the inflated view, so they run here instead of in
        // onCreate. The countdown starts only after the listeners are in place.
        initView()

        initListener()

        startCountdown()


        ReverseButtonAnimUtils.startAnim(requireView().findViewById<TextView>(R.id.ad_self_render_button), 500L)


    }


    private fun initListener() {
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            // Closes only while dismissState is negative. The close icon works from the start,
            // unlike the countdown's close text.
            if (dismissState < 0) {
                dismissAndNotify()
            }
        }
    }


    private fun initView() {
        requireView().findViewById<TextView>(R.id.txt_tips).apply {
            // Built from coinAmount at view creation, so later setCoinAmount calls do not update
            // the text.
            text = "恭喜获得" + coinAmount + "金币"
        }
    }


    override fun getTheme(): Int {
        return R.style.NoBackGroundDialog
    }


    override fun onStart() {
        super.onStart()
        Timber.tag(tag).d("onStart")

        // By onStart, DialogFragment normally has created its dialog, so this copy of the sizing
        // is the one that usually passes the null check.
        if (dialog != null) {
            dialog!!.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            dialog!!.window!!.let {
                val decorView = it.decorView
                decorView.systemUiVisibility = decorView.systemUiVisibility or
                            View.SYSTEM_UI_FLAG_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_IMMERSIVE
            }
        }
    }


    override fun onResume() {
        super.onResume()
        Timber.tag(tag).d("onResume")

    }

    override fun onPause() {
        super.onPause()
        Timber.tag(tag).d("onPause")

    }

    override fun onDetach() {
        super.onDetach()
        Timber.tag(tag).d("onDetach")
    }


    override fun onDestroyView() {
        // The base call runs first, and the timer is cancelled right after.
        super.onDestroyView()
        // the countdown reads the view, so it cannot outlive it
        countDownTimer?.cancel()
        Timber.tag(tag).d("onDestroyView")
    }

}
