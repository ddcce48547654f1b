package com.ixvaza.traditionpos.kernel

import android.os.Looper
import com.ixvaza.traditionpos.TestServer
import com.ixvaza.traditionpos.kernel.data.romte.BaseResult
import com.ixvaza.traditionpos.kernel.network.ApiException
import com.ixvaza.traditionpos.kernel.network.RepositoryUtils
import com.ixvaza.traditionpos.life.repository.bean.request.LifeOperateRequest
import com.ixvaza.traditionpos.life.repository.remote.LifeRemoteRepository
import com.ixvaza.traditionpos.main.repository.bean.response.BannerResult
import com.ixvaza.traditionpos.main.repository.impl.MainRepositoryImpl
import com.ixvaza.traditionpos.mine.repository.AuthRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import java.io.File

@RunWith(RobolectricTestRunner::class)
class NetworkTest {

    @Before
    fun setUp() = TestServer.start()

    @Test
    fun repositoryCallDeliversParsedReplyOnMainThread() {
        var reply: BannerResult? = null
        var thread: Thread? = null
        MainRepositoryImpl().getBanners().subscribe {
            reply = it
            thread = Thread.currentThread()
        }
        assertTrue(TestServer.idleUntil { reply != null })
        assertEquals(Looper.getMainLooper().thread, thread)
        assertEquals(3, reply!!.list.size)
        assertEquals("新商户开通有礼", reply!!.list[0].title)
    }

    @Test
    fun failuresReachErrorPath() {
        val errors = mutableListOf<Throwable>()
        RepositoryUtils.post("/unknown.do", BaseResult::class.java).subscribe({}, { errors.add(it) })
        // an unbound coupon cannot be unbound: the back end's error reply
        LifeRemoteRepository().deleteBinding(LifeOperateRequest().apply { bid = "B005" }).subscribe({}, { errors.add(it) })
        // a multipart upload whose fields pass and whose photos are no images
        val notImage = File.createTempFile("idcard", ".jpg").apply { writeText("text") }
        AuthRepository().authenticate("张伟", "110105198503127417", "20200101", "长期", listOf(notImage, notImage, notImage))
                .subscribe({}, { errors.add(it) })
        assertTrue(TestServer.idleUntil { errors.size == 3 })
        assertEquals(404, (errors.single { it is HttpException } as HttpException).code())
        assertEquals(setOf("该券未领取", "请上传清晰的身份证照片"), errors.filterIsInstance<ApiException>().map { it.message }.toSet())
    }
}
