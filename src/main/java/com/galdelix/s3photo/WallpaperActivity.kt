/*
 * Displays the image file named "wallpaper" from the app's external files directory, loaded
 * through an injected Picasso instance. onCreate sets the layout, injects dependencies, enables
 * the up arrow and then calls initUI. initUI builds a Target that switches between a progress bar
 * and the image view as loading starts, succeeds or fails. The action bar's up arrow behaves like
 * Back.
 */
package com.galdelix.s3photo

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import java.io.File
import javax.inject.Inject

/**
 * Shows the wallpaper image stored in the app's external files directory.
 */
class WallpaperActivity : AppCompatActivity() {

    /* Image loader injected by the application component */
    @Inject
    lateinit var picasso: Picasso

    private val WALLPAPER_FILE_NAME = "wallpaper"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_wallpaper)

            (application as S3Application).component.injectWallpaperActivity(this)

        // Requires a theme that provides an action bar, or the !! throws.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Must run after injection, since initUI reads the lateinit picasso field.
        initUI()

    }

    private fun initUI() {

        val externalFilesDir = getExternalFilesDir(null)
        val file = File(externalFilesDir, WALLPAPER_FILE_NAME)

        val view = findViewById<ImageView>(R.id.imageview)
        val bar = findViewById<ProgressBar>(R.id.image_loading_spinner)
        val target = object : Target {
            override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                bar.visibility = View.GONE
                view.setImageBitmap(bitmap)
                view.visibility = View.VISIBLE
            }

            // On failure the view is shown with a white background instead of an image, and the
            // spinner is hidden.
            override fun onBitmapFailed(errorDrawable: Drawable?) {
                view.setBackgroundResource(android.R.color.white)
                bar.visibility = View.GONE
                view.visibility = View.VISIBLE
            }

            // The placeholder drawable passed in is ignored; only the spinner is shown while
            // loading.
            override fun onPrepareLoad(placeHolderDrawable: Drawable) {
                bar.visibility = View.VISIBLE
                view.visibility = View.GONE
            }
        }

        // Keeps a strong reference to the target so it isn't garbage collected while loading
        view.setTag(target)

        // Skipping the memory cache makes each load read the file again, so a replaced wallpaper
        // file is not hidden behind an older cached bitmap.
        picasso
                .load(file)
                .memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE)
                    .placeholder(R.drawable.image_progress_animation)
                    .into(target)

    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id = item?.itemId
        var result: Boolean
        // A null item gives a null id, which falls to the else branch and is handled by the
        // superclass.
        when (id) {
            android.R.id.home -> {
                onBackPressed()
                result = true
            }
            else -> result = super.onOptionsItemSelected(item)
        }
        return result
    }

}
