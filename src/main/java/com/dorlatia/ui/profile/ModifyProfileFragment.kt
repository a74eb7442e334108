/*
 * Profile photo screen: one button starts a gallery pick and the other a camera permission check,
 * and onActivityResult shows the cropped result. An image reaches ivPhoto only as a uCrop result.
 */
package com.dorlatia.ui.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import com.bumptech.glide.Glide
import com.dorlatia.BaseFragment
import com.dorlatia.R
import com.yalantis.ucrop.UCrop

/**
 * Takes a new profile photo from the gallery or the camera; the cropped photo is shown.
 */
class ModifyProfileFragment : BaseFragment() {

    override fun getToolBar(): Toolbar = requireView().findViewById(R.id.toolbar)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_modify_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.btnGallery).setOnClickListener { pickFromGallery() }
        view.findViewById<Button>(R.id.btnCamera).setOnClickListener { checkCameraPermission() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a finished crop with data counts; a cancel, another request code or null data
        // leaves the photo as it was.
        if (requestCode == UCrop.REQUEST_CROP && resultCode == Activity.RESULT_OK && data != null) {
            // UCrop.getOutput reads the cropped file's Uri from the result intent, and Glide loads
            // it bound to this fragment's lifecycle.
            Glide.with(this).load(UCrop.getOutput(data)).into(requireView().findViewById<ImageView>(R.id.ivPhoto))
        }
    }
}
