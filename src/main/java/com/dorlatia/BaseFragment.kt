/*
 * Base class for screens hosted in MainActivity that wires up the context, activity, back toolbar
 * and background image in onViewCreated, then offers shared dialog, toast, network and photo
 * helpers to subclasses. The photo flow runs checkCameraPermission, onRequestPermissionsResult,
 * dispatchTakePictureIntent and createImageFile, or pickFromGallery for the gallery path, and both
 * paths meet in onActivityResult, which hands the image to startCrop for a square UCrop.
 * currentPhotoPath is the state shared across that flow and survives re-creation through the
 * saved-instance bundle. The network helpers show LoadingDialog before enqueueing and cancel it in
 * both callbacks, and all helpers need mContext to be set first.
 */
package com.dorlatia

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.dorlatia.network.AppClientManager
import com.dorlatia.network.request.LoginRequest
import com.dorlatia.network.request.MethodRequest
import com.dorlatia.network.response.BaseResponse
import com.dorlatia.network.response.LoginResponse
import com.dorlatia.utils.Constants
import com.dorlatia.utils.LoadingDialog
import com.dorlatia.utils.PreferencesUtil
import com.dorlatia.utils.showDlgConfirm
import com.dorlatia.utils.showDlgOneBtn
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.yalantis.ucrop.UCrop
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

abstract class BaseFragment : Fragment() {

    /**
     * Set in onViewCreated; using any helper before that throws
     * UninitializedPropertyAccessException, and if the fragment has no context the field stays
     * unset while the screen is popped.
     */
    lateinit var mContext : Context
    /**
     * Assigned by a cast, so a host activity other than MainActivity throws ClassCastException in
     * onViewCreated.
     */
    lateinit var mActivity: MainActivity

    /* Photo */
    val PHOTO_FROM_GALLERY = 0
    /**
     * Request codes: 0 and 1 are told apart in onActivityResult, while
     * PERMISSION_CAMERA_REQUEST_CODE is matched only in onRequestPermissionsResult.
     */
    val PHOTO_FROM_CAMERA = 1
    /**
     * Assigned in createImageFile and kept in the saved state, so the camera branch of
     * onActivityResult still finds it when the fragment was re-created while the camera was open.
     */
    private var currentPhotoPath: String? = null
    val PERMISSION_CAMERA_REQUEST_CODE = 4

    /**
     * Returning null skips the back-arrow toolbar setup.
     */
    abstract fun getToolBar(): Toolbar?

    var isLoading = false
    var pageNumber = 1
    var hasMore = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the path written in onSaveInstanceState; it is null on a fresh start.
        currentPhotoPath = savedInstanceState?.getString("currentPhotoPath")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("currentPhotoPath", currentPhotoPath)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // apply returns the non-null receiver, so the run block fires only when context is null.
        context?.apply { mContext = this } ?: kotlin.run { onBackPressed() }
        activity?.apply { mActivity = activity as MainActivity } ?: kotlin.run { onBackPressed() }
        getToolBar()?.apply { setUpToolbar(this) }
        // findViewById returns null for layouts without ivLayoutBg, and those layouts skip the
        // Glide load.
        view.findViewById<ImageView>(R.id.ivLayoutBg)?.apply {
            Glide.with(mContext).load(PreferencesUtil.instances.getLayoutBg()).into(this)
        }
    }

    private fun setUpToolbar(toolbar: Toolbar) {
        toolbar.setNavigationIcon(R.drawable.ic_back)
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    fun onBackPressed(){
        activity?.onBackPressed()
    }

    /**
     * The Int is used as a string resource id; null shows nothing.
     */
    fun dialog(msg: Int?){
        msg?.apply {
            showDlgConfirm(mContext, getString(this), true)
        }
    }
    fun dialog(msg: String?){
        msg?.apply {
            showDlgConfirm(mContext, this, true)
        }
    }
    fun toast(msg: String?){
        msg?.let {
            Toast.makeText(mContext, it, Toast.LENGTH_SHORT).show()
        }
    }
    fun toast(msg: Int){
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show()
    }

    fun errorNetwork(){
        // Dismissing this dialog through its button also leaves the screen.
        showDlgOneBtn(mContext, getString(R.string.error_network)){ _, _ -> onBackPressed()}
    }

    fun editFavoriteBlock(memberId: Int, category: Int, isIncluded:Boolean, onCallBack:(id:Int)->Unit){
        LoadingDialog.show(mContext)
        // A category with no entry in categoryEditPath sends an empty path segment.
        val categoryPath = Constants.categoryEditPath[category] ?: ""
        // isIncluded is sent as an int, e.g. true gives MethodRequest(memberId, 1).
        AppClientManager.instance.getService().editFavoriteBlock(categoryPath, MethodRequest(memberId, (if (isIncluded) 1 else 0))).enqueue(
            object : Callback<BaseResponse> {
                override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                    Timber.e("block:" + response.body())
                    LoadingDialog.cancel()
                    response.body()?.apply {
                        code?.apply {
                            // Only code 1000 counts as success: the caller gets memberId back and
                            // the activity reloads its block list. Another code or a null body
                            // only closes the loading dialog.
                            if(this == 1000) {
                                onCallBack(memberId)
                                mActivity.getAllBlock()
                            }
                        }
                    }
                }
                override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                    // A failed request gets no callback and no message.
                    LoadingDialog.cancel()
                }
            })
    }

    /* Photo */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // The timestamp is only precise to the second, but createTempFile adds its own unique
        // part, so two photos in the same second still get separate files.
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        // This can be null, and File.createTempFile then falls back to the system temp directory.
        val storageDir: File? = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        Timber.e("timeStamp:$timeStamp, storageDir:$storageDir")
        return File.createTempFile(
            "JPEG_${timeStamp}_",
            ".jpg",
            storageDir
        ).apply {
            // This side effect is what lets the camera branch of onActivityResult find the photo,
            // since that branch reads the path rather than the returned intent.
            currentPhotoPath = absolutePath
        }
    }

    private fun dispatchTakePictureIntent() {
        Intent(MediaStore.ACTION_IMAGE_CAPTURE).also { takePictureIntent ->
            takePictureIntent.resolveActivity(mContext.packageManager)?.also {
                val photoFile: File? = try {
                    createImageFile()
                } catch (ex: IOException) {
                    // An IOException is swallowed, so the camera is simply not launched.
                    null
                }

                photoFile?.also {
                    // The authority must match a FileProvider declared for the app, otherwise
                    // getUriForFile throws IllegalArgumentException.
                    val photoURI: Uri = FileProvider.getUriForFile(
                        mContext,
                        "com.dorlatia.happybreeze.fileprovider",
                        it
                    )
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                    startActivityForResult(takePictureIntent, PHOTO_FROM_CAMERA)
                }
            }
        }
    }

    fun pickFromGallery(){
        // setType allows any image, and EXTRA_MIME_TYPES then narrows the picker to JPEG and PNG.
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
        intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/jpeg", "image/png"))
        startActivityForResult(intent, PHOTO_FROM_GALLERY)
    }

    private fun startCrop(uri: Uri){
        // A random name gives each crop a new cache file, so earlier outputs are not overwritten.
        val destinationFileName = UUID.randomUUID().toString() + ".jpg"
        Timber.e("uri:$uri, destinationFileName:$destinationFileName")
        val uCrop = UCrop.of(uri, Uri.fromFile(File(mActivity.cacheDir, destinationFileName)))
        uCrop.withAspectRatio(1F, 1F)
        // Passing this fragment routes the crop result back to its onActivityResult.
        uCrop.start(mContext, this)
    }

    fun bitmapToBase64(bitmap: Bitmap):String{
        val outputStream = ByteArrayOutputStream()
        // JPEG at quality 100; Base64.DEFAULT wraps the output with line breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
        return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Timber.e("data:${data?.data}")
        // Cancelled or failed results are ignored for both sources.
        if (resultCode == Activity.RESULT_OK) {
            when(requestCode){
                PHOTO_FROM_GALLERY -> {
                    data?.data?.apply {
                        startCrop(this)
                    }
                }
                PHOTO_FROM_CAMERA -> {
                    Timber.e("currentPhotoPath:$currentPhotoPath")
                    // A null path, e.g. when createImageFile never ran, skips the crop.
                    currentPhotoPath?.let {
                        val uri = Uri.fromFile(File(it))
                        startCrop(uri)
                    }
                }
            }
        }
    }


    /**
     * onLoginSuccess runs only for code 1000 with non-null data; onFailure runs for another code
     * or a failed request. With isTmp the mobile and password are stored as temporary credentials;
     * otherwise earlier temporary ones are cleared. The phone is stored either way.
     */
    fun login(mobile: String, password: String, isTmp: Boolean = false, onLoginSuccess:()->Unit, onFailure:(()->Unit)? = null){
        LoadingDialog.show(mContext)
        AppClientManager.instance.getService().login(LoginRequest(mobile, password)).enqueue(object : Callback<LoginResponse> {
            override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                LoadingDialog.cancel()
                Timber.e(response.body().toString())
                response.body()?.apply {
                    if(code == 1000){
                        // The temporary-login flag is stored before the credentials, and the phone
                        // is stored even if data turns out to be null.
                        PreferencesUtil.instances.setTmpType(isTmp)
                        if(isTmp){
                            PreferencesUtil.instances.setTmpPhone(mobile)
                            PreferencesUtil.instances.setTmpPwd(password)
                        }else {
                            PreferencesUtil.instances.cleanTmp()
                        }
                        PreferencesUtil.instances.setPhone(mobile)
                        // With code 1000 but null data, preferences are already written yet
                        // neither callback runs.
                        data?.apply {
                            Timber.e("data:${Gson().toJson(this)}")
                            PreferencesUtil.instances.setLoginData(this)
                            onLoginSuccess()
                        }
                    }else{
                        // The server message is shown only when present, and onFailure runs either
                        // way.
                        message?.let { showDlgConfirm(mContext, it) }
                        onFailure?.invoke()
                    }
                }
            }
            override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                LoadingDialog.cancel()
                // A transport failure shows no message and only runs the optional onFailure.
                onFailure?.invoke()
            }
        })
    }

    fun checkCameraPermission(){
        val permissions = arrayOf(Manifest.permission.CAMERA)
        // Either asks for the permission, with the answer handled in onRequestPermissionsResult,
        // or opens the camera at once.
        if (!hasPermissions(mContext, *permissions)) {
            requestPermissions(permissions, PERMISSION_CAMERA_REQUEST_CODE)
        }else{
            dispatchTakePictureIntent()
        }
    }

    private fun hasPermissions(context: Context?, vararg permissions: String ): Boolean {
        // Below API 23 permissions are granted at install, so this returns true; a null context
        // also returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null) {
            for (permission in permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
        }
        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if(requestCode== PERMISSION_CAMERA_REQUEST_CODE){
            // Only one permission is requested, so only the first result is checked; on grant,
            // checkCameraPermission is entered again and now takes the camera branch.
            if(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                checkCameraPermission()
            }else{
                toast(R.string.need_read_permission)
            }
        }
    }

    fun playChatSound(){
        // The sound plays only when the chat-sound preference is on.
        if(PreferencesUtil.instances.isChatSoundTurn()){
            mActivity.playDefaultNotification()
        }
    }
}
