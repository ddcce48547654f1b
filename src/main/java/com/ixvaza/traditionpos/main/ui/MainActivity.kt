/*
 * Hosts the main screen, a bottom navigation bar over a container. Each navigation item id is also
 * an index into tabTags and fragments. showFragment adds, shows and hides one cached fragment per
 * tab. onCreate sets the layout and status bar, then runs initBottomNavigation, which also stores
 * the FragmentManager, and then initData. initData subscribes to the opening-notice stream, starts
 * HomePresenter, wires the tab listener and selects tab 0. The HomeView callback showUpdateDialog
 * offers a forced or optional update, or else runs the real-name check. Back pressed twice within
 * two seconds logs the session out and closes the activity.
 */
package com.ixvaza.traditionpos.main.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.support.v4.content.ContextCompat
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.ixvaza.traditionpos.R
import com.ixvaza.traditionpos.bill.ui.fragment.TradeQueryFragment
import com.ixvaza.traditionpos.component.AppContext
import com.ixvaza.traditionpos.component.util.AppHelper
import com.ixvaza.traditionpos.component.util.LocationServiceHelper
import com.ixvaza.traditionpos.component.util.LogUtils
import com.ixvaza.traditionpos.component.util.ObjectUtils
import com.ixvaza.traditionpos.component.util.RxStorage
import com.ixvaza.traditionpos.component.util.downdialog.DownloadDialog
import com.ixvaza.traditionpos.kernel.Appli
import com.ixvaza.traditionpos.kernel.session.UserSession
import com.ixvaza.traditionpos.kernel.data.storage.AppSettings
import com.ixvaza.traditionpos.kernel.data.storage.UserStorage
import com.ixvaza.traditionpos.life.ui.fragment.LifeFragment
import com.ixvaza.traditionpos.main.presenter.HomePresenter
import com.ixvaza.traditionpos.main.repository.bean.response.UpdateInfoResponse
import com.ixvaza.traditionpos.main.ui.fragment.HomeFragment
import com.ixvaza.traditionpos.main.view.HomeView
import com.ixvaza.traditionpos.mine.ui.activity.auth.AuthFaceActivity
import com.ixvaza.traditionpos.mine.ui.activity.auth.RealAuthentication
import com.ixvaza.traditionpos.mine.ui.fragment.UserFragment
import com.ixvaza.traditionpos.service.ui.fragment.ServiceFragment
import com.ixvaza.traditionpos.uikit.widget.ConfirmCallback
import com.ixvaza.traditionpos.uikit.widget.DialogBuilder
import com.ixvaza.traditionpos.uikit.widget.ToastUtils
import com.ixvaza.traditionpos.uikit.widget.navigation.BottomNavigationItem
import com.ixvaza.traditionpos.uikit.widget.navigation.BottomNavigationTab
import com.ixvaza.traditionpos.uikit.widget.navigation.BottomNavigationView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.lang.ref.WeakReference

class MainActivity : RxAppCompatActivity(), HomeView {
    //最后一次点击返回按键的时间
    private var lastBackPressTime: Long = 0

    /**
     * Position in this array is the tab index used by showFragment and the item id given to
     * BottomNavigationItem. The tag lets a fragment that the FragmentManager restored be found
     * again instead of being added twice.
     */
    private val tabTags = arrayOf("fragment:main", "fragment:bill", "fragment:life", "fragment:service", "fragment:user")

    /**
     * One slot per tag. A slot stays null until that tab is first shown.
     */
    private val fragments = arrayOfNulls<Fragment>(tabTags.size)

    private var fragmentManager: FragmentManager? = null
    /**
     * -1 means no tab has been shown yet, so the first showFragment call has nothing to hide.
     */
    private var currentTabIndex = -1

    private var homePresenter: HomePresenter? = null

    private var noticeObservable: Observable<String>? = null

    /**
     * Below KitKat nothing changes. From Lollipop the content is laid out under a transparent
     * status bar. On KitKat the translucent-status window flag is OR-ed into the existing flags.
     */
    private fun setTranslucentStatusBar(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //5.0以上
                val window = activity.window
                val decorView = window.decorView
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                //两个 flag 要结合使用，表示让应用的主体内容占用系统状态栏的空间
                val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                decorView.systemUiVisibility = option
                window.statusBarColor = Color.TRANSPARENT
            } else {
                //4.4到5.0
                val window = activity.window
                val localLayoutParams = window.attributes
                localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                        localLayoutParams.flags)
                window.attributes = localLayoutParams

            }
        }
    }

    /**
     * Resolves the fragment in three steps: the cache first, then a fragment already registered
     * under the tab's tag (for example after recreation), and only then a new instance chosen by
     * index. An index outside 0..4 throws on the array access. Example: showing 0 and then 1 adds
     * and shows fragment 0, then adds 1, hides 0, shows 1 and sets currentTabIndex to 1. Showing 1
     * again skips both the add and the hide.
     */
    private fun showFragment(index: Int) {
        if (fragments[index] == null) {
            fragments[index] = fragmentManager?.findFragmentByTag(tabTags[index])
            if (fragments[index] == null) {
                when (index) {
                    0 -> fragments[index] = HomeFragment()
                    1 -> fragments[index] = TradeQueryFragment.newInstance()
                    2 -> fragments[index] = LifeFragment()
                    3 -> fragments[index] = ServiceFragment()
                    4 -> fragments[index] = UserFragment()
                }
            }
        }
        var transaction: FragmentTransaction? = fragmentManager?.beginTransaction()
        // Both the isAdded flag and the tag lookup must say "absent" before adding, so the same
        // tag never gets a second fragment. If fragmentManager is still null, transaction is null
        // and nothing is added or shown.
        if (!fragments[index]!!.isAdded && supportFragmentManager.findFragmentByTag(tabTags[index]) == null && transaction != null) {
            transaction.add(R.id.id_activity_main_fragments, fragments[index]!!, tabTags[index])
        }
        if (index != currentTabIndex && currentTabIndex != -1 && transaction != null) {
            transaction.hide(fragments[currentTabIndex]!!)
        }
        transaction?.show(fragments[index]!!)
        // commitAllowingStateLoss does not throw when called after the state has been saved, but
        // this transaction may then be lost on restore.
        transaction?.commitAllowingStateLoss()
        // Runs the committed transaction at once, so the fragment is attached before its
        // visibility hint is set and before the next tab switch reads currentTabIndex.
        supportFragmentManager.executePendingTransactions()
        fragments[index]?.userVisibleHint = true
        currentTabIndex = index
    }

    /**
     * Returns true only when neither coarse nor fine location is denied. No permission request is
     * made here.
     */
    private fun hasLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_DENIED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_DENIED
    }

    /**
     * Adds only the items with ids 0, 1 and 4. These ids reach showFragment as indexes.
     * fragmentManager is assigned here, so this must run before setupTabListener selects a tab.
     */
    fun initBottomNavigation() {
        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.id_activity_main_bottom_navigation)
        bottomNavigationView?.addItem(BottomNavigationItem(R.drawable.icon_tab_home, R.drawable.icon_tab_home_selected, "首页", 0))
                ?.addItem(BottomNavigationItem(R.drawable.icon_tab_trade_bill, R.drawable.icon_tab_trade_bill_selected, "交易查询", 1))
                ?.addItem(BottomNavigationItem(R.drawable.icon_tab_user, R.drawable.icon_tab_user_selected, "我的", 4))
        fragmentManager = supportFragmentManager
    }


    /**
     * Acts only when updatePath is non-empty and the server version is greater than
     * Appli.getVersionCode(). Example: 12 against 11 shows a dialog, while 11 against 11 falls to
     * checkRealNameAuth. force == 1 builds a dialog that cannot be dismissed and has only an
     * update button. Any other value builds a cancelable dialog with a "later" button.
     */
    override fun showUpdateDialog(updateInfoResponse: UpdateInfoResponse) {
        if (!ObjectUtils.isEmpty(updateInfoResponse.updatePath)&&(updateInfoResponse.version>Appli.getVersionCode())) {
            val dialog = if (updateInfoResponse.force == 1) {
                DialogBuilder(this@MainActivity, 2)
                        .setTitle("版本升级")
                        .setMessage(updateInfoResponse.remark)
                        .setCancelable(false)
                        .setPositiveButton("立即更新")
                        .setCanceledOnTouchOutside(false)
                        .setClickListener(
                                object : DialogBuilder.DialogClickListener() {
                                    override fun onPositiveClick(dialog: DialogBuilder) {
                                        super.onPositiveClick(dialog)
                                        // This dialog is not dismissed before the download dialog
                                        // opens, so it stays behind it. A download error is shown
                                        // as a long toast.
                                        DownloadDialog(this@MainActivity, updateInfoResponse.updatePath).setCancelable(false)
                                                .setDownloadListener(object : DownloadDialog.DownloadListener {
                                                    override fun onError(msg: String) {
                                                        ToastUtils.makeText(this@MainActivity, msg, Toast.LENGTH_LONG).show()
                                                    }
                                                }).show()
                                    }
                                }
                        )
            } else {
                DialogBuilder(this@MainActivity, 2)
                        .setTitle("版本升级")
                        .setMessage(updateInfoResponse.remark)
                        .setCancelable(true)
                        .setPositiveButton("立即更新")
                        .setNegativeButton("暂不更新")
                        .setClickListener(
                                object : DialogBuilder.DialogClickListener() {
                                    override fun onPositiveClick(dialog: DialogBuilder) {
                                        super.onPositiveClick(dialog)
                                        dialog.dismiss()
                                        DownloadDialog(this@MainActivity, updateInfoResponse.updatePath)
                                                .setCancelable(true)
                                                .setDownloadListener(object : DownloadDialog.DownloadListener {
                                            override fun onError(msg: String) {

                                                ToastUtils.makeText(this@MainActivity, msg, Toast.LENGTH_LONG).show()
                                            }
                                        }).show()
                                    }

                                    override fun onNegativeClick(dialog: DialogBuilder) {
                                        super.onNegativeClick(dialog)
                                        dialog.dismiss()


                                        // Declining the update leads to the verification prompts.
                                        // An unapproved user with a pending review gets the
                                        // face-auth dialog. Any other unapproved user gets the
                                        // auth dialog, whose confirm opens RealAuthentication. An
                                        // approved user sees nothing more.
                                        if (!UserStorage.isApproved()) {
                                            if (UserStorage.isPendingReview()) {
                                                DialogHelper.showFaceAuthDialog(this@MainActivity, AuthFaceActivity::class.java)
                                            } else {
                                                DialogHelper.showAuthDialog(this@MainActivity, object : ConfirmCallback {
                                                    override fun onCancel() {
                                                    }

                                                    override fun onConfirm() {
                                                        val intent = Intent(this@MainActivity, RealAuthentication::class.java)
                                                        startActivity(intent)
                                                    }

                                                })
                                            }
                                        }

                                    }
                                }
                        )

            }

            dialog.show()
        }else{
            // When no update applies, the real-name check runs instead.
            DialogHelper.checkRealNameAuth(this@MainActivity)
        }
    }

    fun initData() {

        // The same key is written back in onDestroy.
        noticeObservable = RxStorage.getInstance().observe("opening_notice_success", String::class.java)

        noticeObservable?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Consumer<String> {
                    override fun accept(message: String?) {
                        // A non-empty message is shown with a confirm action that opens
                        // RealAuthentication with the extra audit set to "1". An empty string
                        // shows a fixed success text whose buttons do nothing. A null value passes
                        // this test and then throws at message!!.
                        if (message != "") {
                            DialogHelper.showConfirmDialog(this@MainActivity, message!!, "确定", "取消", object : ConfirmCallback {
                                override fun onCancel() {

                                }

                                override fun onConfirm() {
                                    val intent = Intent(this@MainActivity, RealAuthentication::class.java)
                                    intent.putExtra("audit","1")
                                    startActivity(intent)
                                }

                            })
                        } else {
                            DialogHelper.showConfirmDialog(this@MainActivity, "审核成功", "确定", "取消", object : ConfirmCallback {
                                override fun onCancel() {

                                }

                                override fun onConfirm() {

                                }

                            })
                        }

                    }
                })

        // The presenter holds the view only through a WeakReference. It is initialized, then
        // registered as a lifecycle observer, and onResume forwards resume to it.
        homePresenter = HomePresenter(this, WeakReference<HomeView>(this))
        homePresenter?.initialize()
        lifecycle.addObserver(homePresenter!!)

        // Must come after initBottomNavigation, because the tab listener calls showFragment, which
        // needs fragmentManager.
        setupTabListener()

        // The location service starts only if both location permissions are already granted.
        if (hasLocationPermission()) LocationServiceHelper
                .getInstance(applicationContext)
                .start()
    }

    /**
     * Returns quietly if the navigation view is missing. Otherwise it sets the selection listener,
     * builds the bar, selects tab 0 and installs a click filter. Clicks on ids 1, 2 or 3 are
     * dropped when checkRealNameAuth returns true. For id 1 they are also dropped, with a toast,
     * when the stored user number is an empty string. All other clicks go to handleTabClick.
     */
    fun setupTabListener() {
        val navi = findViewById<BottomNavigationView>(R.id.id_activity_main_bottom_navigation) ?: return
        navi.setOnTabSelectedListener(object : BottomNavigationView.OnTabSelectedListener {
            override fun onTabSelected(id: Int) {
                showFragment(id)
            }

            override fun onTabReselected(id: Int) {}

            override fun onTabUnselected(id: Int) {}
        })?.build()?.selectTab(0)?.setOnTabClickListener(View.OnClickListener{
            val tab=it as BottomNavigationTab
            if (tab.itemId==1||tab.itemId==2||tab.itemId==3){
               if(DialogHelper.checkRealNameAuth(this@MainActivity)){
                   return@OnClickListener
               }else{
                   if (tab.itemId==1){
                       if ("" == UserStorage.getUserNumber()) {
                           ToastUtils.makeText(AppContext.getContext(), "请开户", Toast.LENGTH_LONG).show()
                           return@OnClickListener
                       }
                   }
               }
            }
            findViewById<BottomNavigationView>(R.id.id_activity_main_bottom_navigation)?.
                    handleTabClick(it)

        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        /*AppHelper的初始化工作*/
        AppHelper.getInstance().attach(this)

        /*透明状态栏*/
        setTranslucentStatusBar(this)

        // Turns on logging in both AppSettings and LogUtils each time the activity is created.
        AppSettings.setLogOpen(true)

        LogUtils.getInstance().setLogOpen(true)


        // Order matters: this call stores fragmentManager, which initData needs when it selects
        // the first tab.
        initBottomNavigation()

        initData()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Puts the notice observable back into RxStorage under the key it was read from.
        // noticeObservable is always set by initData in onCreate.
        RxStorage.getInstance().put("opening_notice_success",noticeObservable!!)
    }

    /**
     * repeatCount == 0 ignores the auto-repeat from holding the key. The first press, or any press
     * more than 2000 ms after the last recorded one, shows a toast, records the time and consumes
     * the event. Example: presses at 10000 and 11500 ms differ by 1500, so the second press logs
     * out and finishes. A gap of exactly 2000 ms also exits.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(this, getString(R.string.main_exit_toast), Toast.LENGTH_LONG).show()
                lastBackPressTime = System.currentTimeMillis()
                return true
            }
            UserSession.getInstance().logout()
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // Forwards the resume to the presenter, if initData has created it.
        homePresenter?.resume()
    }
}
