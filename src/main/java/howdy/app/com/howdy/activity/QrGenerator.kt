/*
 * Shows an event's check-in and check-out QR images, which the server returns as image URLs, and
 * can ask the server to email the QR code. onCreate binds the views, applies the partner theme and
 * wires the in/out buttons. Each button sets the shared flag, then either redraws its cached URL
 * or calls loadImage. loadImage's callback stores the URL in inCode or outCode and draws it only
 * if flag still names the same button. The intent extras are read before the final clicks because
 * both requests are built from event_id and type.
 */
package howdy.app.com.howdy.activity

import android.app.AlertDialog
import android.app.ProgressDialog
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.appcompat.widget.Toolbar

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import howdy.app.com.howdy.R
import howdy.app.com.howdy.Retrofit.Api
import howdy.app.com.howdy.Retrofit.ServiceGenerator
import howdy.app.com.howdy.helpers.HowdyAppCompatActivity
import howdy.app.com.howdy.session.LoginSessionManagement
import howdy.app.com.howdy.utils.CommonUtils
import howdy.app.com.howdy.utils.HowdyUtils

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class QrGeneratorKt : HowdyAppCompatActivity() {
    var qrImage: ImageView? = null
    var img_back_arrow: ImageView? = null
    var img_btn_next: Button? = null
    var img_inside_title: ImageView? = null
    var `in`: Button? = null
    var out: Button? = null
    var mail: Button? = null
    var qrprogress: ProgressBar? = null
    var img_inside_title_subdomain: ImageView? = null

    /**
     * Taken from the "module_id" extra; it stays null if that extra is absent, because the !!
     * throws inside the caught block.
     */
    var event_id: String? = null
    /**
     * Per-button URL caches, filled only by loadImage's callback; while one is still empty, a
     * click on its button fetches again instead of reusing it.
     */
    var inCode = ""; var outCode = ""
    /**
     * flag records the selected button ("in" or "out") and is compared against each late network
     * answer; type is sent with both the QR and mail requests.
     */
    var type: String? = null; var flag: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qrgenerator)

        img_btn_next = findViewById(R.id.img_btn_next)
        img_btn_next?.setVisibility(View.GONE)
        img_back_arrow = findViewById(R.id.img_back_arrow)
        img_inside_title = findViewById(R.id.header_logo)
        img_inside_title_subdomain = findViewById(R.id.img_inside_title_subdomain)
        qrImage = findViewById(R.id.qrimage)
        `in` = findViewById(R.id.inButton)
        out = findViewById(R.id.outButton)
        mail = findViewById(R.id.mail)
        qrprogress = findViewById(R.id.qrprogress)

        // Setup toolbar
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        // Sub-domain logic
        if (CommonUtils.partner_id != 0) {
            img_inside_title_subdomain!!.setVisibility(View.VISIBLE)
            mail!!.setBackgroundColor(Integer.parseInt(LoginSessionManagement.getThemeColor(applicationContext)))
            `in`!!.setBackgroundColor(Integer.parseInt(LoginSessionManagement.getThemeColor(applicationContext)))
            out!!.setBackgroundColor(Integer.parseInt(LoginSessionManagement.getThemeColor(applicationContext)))
            Glide.with(applicationContext).load(LoginSessionManagement.getLogoUrl(applicationContext)).into(img_inside_title_subdomain!!)
            img_inside_title!!.setVisibility(View.GONE)

            // Only "0", "1" and "2" restyle the toolbar and back arrow; any other value leaves the
            // layout's defaults.
            if (LoginSessionManagement.getBackground(applicationContext) == "0") {
                toolbar.setBackgroundResource(R.color.white)
                img_back_arrow!!.setImageResource(R.drawable.back_arrow)
            } else if (LoginSessionManagement.getBackground(applicationContext) == "1") {
                toolbar.setBackgroundColor(Integer.parseInt(LoginSessionManagement.getThemeColor(applicationContext)))
                img_back_arrow!!.setImageResource(R.drawable.back_arrow_icon)
            } else if (LoginSessionManagement.getBackground(applicationContext) == "2") {
                toolbar.setBackgroundColor(Integer.parseInt(LoginSessionManagement.getThemeColor(applicationContext)))
                img_back_arrow!!.setImageResource(R.drawable.back_arrow)
            }
        } else {
            img_inside_title!!.setVisibility(View.VISIBLE)
            img_back_arrow!!.setImageResource(R.drawable.back_arrow_icon)
        }

        img_back_arrow!!.setOnClickListener { onBackPressed() }
        mail!!.setOnClickListener { mailQr() }

        // Selecting "in" sets flag before any fetch starts, so a response that arrives later for
        // "out" is cached but not drawn.
        `in`!!.setOnClickListener {
            flag = "in"
            `in`!!.setBackgroundColor(resources.getColor(R.color.black))
            `in`!!.setTextColor(resources.getColor(R.color.white))
            out!!.setBackgroundColor(resources.getColor(R.color.grey_300))
            out!!.setTextColor(resources.getColor(R.color.black))
            // The first click fetches; later clicks reuse inCode and skip the network.
            if (inCode == "")
                loadImage("in")
            else
                Glide.with(this@QrGeneratorKt).load(inCode).apply(RequestOptions().placeholder(R.drawable.howdy_noimg).error(R.drawable.howdy_noimg)).into(qrImage!!)
        }

        out!!.setOnClickListener {
            flag = "out"
            `in`!!.setBackgroundColor(resources.getColor(R.color.grey_300))
            `in`!!.setTextColor(resources.getColor(R.color.black))
            out!!.setBackgroundColor(resources.getColor(R.color.black))
            out!!.setTextColor(resources.getColor(R.color.white))
            if (outCode == "")
                loadImage("out")
            else
                Glide.with(this@QrGeneratorKt).load(outCode).apply(RequestOptions().placeholder(R.drawable.howdy_noimg).error(R.drawable.howdy_noimg)).into(qrImage!!)
        }

        try {
            // The trim predicate strips leading and trailing characters up to and including space.
            // A missing extra makes !! throw before type is read, so both stay null and requests
            // are built with null values.
            event_id =intent!!.getStringExtra("module_id")!!.trim({ it <= ' ' })
            type = intent!!.getStringExtra("type")
        } catch (e: Exception) { e.printStackTrace() }

        // Initial loading
        out!!.performClick(); `in`!!.performClick()
    }

    private fun mailQr() {
        // The dialog cannot be cancelled, so both callbacks must dismiss it.
        val dialog = ProgressDialog(this); dialog.setMessage(getString(R.string.loading)); dialog.setCancelable(false); dialog.show()
        val url = HowdyUtils.QrcodeMailApi(LoginSessionManagement.getAccessToken(this@QrGeneratorKt), event_id, type)
        val api = ServiceGenerator.createService<Api>(Api::class.java, this@QrGeneratorKt)
        api.getApiRequest(url).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                try {
                    // A missing body makes !! throw; the catch swallows it and the dismiss after
                    // the try still runs.
                    val objt = JSONObject(response.body()!!.string())
                    Log.e("_url url", objt.toString())
                    // "error" holds JSON text that is parsed a second time. Only code 0 shows its
                    // message, and pressing OK closes this screen; other codes show nothing.
                    val error = JSONObject(objt.getString("error"))
                    if (error.getInt("code") == 0){
                        val message = error.getString("message")
                        Log.e("_url url", message)
                        val builder = AlertDialog.Builder(this@QrGeneratorKt)
                        builder.setTitle(R.string.app_name)
                        builder.setMessage(message)
                        builder.setPositiveButton("OK") { _, _ -> finish() }
                        builder.setCancelable(false); builder.show()
                    }
                } catch (e: Exception) { e.printStackTrace() }
                dialog.dismiss()
            }
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) { dialog.dismiss() }
        })
    }

    /**
     * Fetches the QR image URL for requestedFlag ("in" or "out"), caches it and shows it.
     */
    private fun loadImage(requestedFlag: String) {
        // The spinner is hidden again in both onResponse and onFailure, whatever the outcome.
        qrprogress!!.setVisibility(View.VISIBLE)
        val url = HowdyUtils.QrGenerator(LoginSessionManagement.getAccessToken(this@QrGeneratorKt), event_id, type, requestedFlag)
        val api = ServiceGenerator.createService<Api>(Api::class.java, this@QrGeneratorKt)
        api.getApiRequest(url).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                try {
                    val objt = JSONObject(response.body()!!.string())
                    // A response without "data" leaves the cache empty, so the next click on that
                    // button retries the request.
                    if (objt.has("data")) {
                        val data = objt.getJSONObject("data")
                        val s3_url = data.getString("s3_url")
                        // Only the selected button's image is displayed; a late answer for the
                        // other button is only cached.
                        if (requestedFlag == "in")
                            inCode = s3_url
                        else if (requestedFlag == "out")
                            outCode = s3_url

                        // Example: "out" is requested and the user taps "in" before it returns.
                        // flag is then "in", so the "out" URL is stored but not drawn.
                        if (requestedFlag == flag)
                            Glide.with(this@QrGeneratorKt).load(s3_url).apply(RequestOptions().placeholder(R.drawable.howdy_noimg).error(R.drawable.howdy_noimg)).into(qrImage!!)
                    }
                } catch (e: Exception) { e.printStackTrace() }
                qrprogress!!.setVisibility(View.GONE)
            }

            // On failure nothing is cached, so tapping the same button later issues the request
            // again.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) { qrprogress!!.setVisibility(View.GONE) }
        })
    }
}
