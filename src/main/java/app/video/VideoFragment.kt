/*
 * Plays the video at videoUri with a media controller and a close button that navigates back.
 * onCreateView binds the layout's close button and VideoView, throwing if either is missing.
 * onViewCreated then wires up the controls. videoUri must be set before onViewCreated, which reads
 * it. autoPlay is read only once the player is prepared, and if it is true, playback starts at
 * that point.
 */
package app.video

import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.MediaController
import android.widget.VideoView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.Insets
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.bindings.HalfHeightHeaderBinding
import app.util.setWindowInsetsListener
import androidx.viewbinding.ViewBindings
import com.ldf.elle.view.R

class VideoFragment : Fragment() {

    /**
     * Assigned in onCreateView; reading it before then throws.
     */
    lateinit var binding: HalfHeightHeaderBinding
    var videoUri: Uri? = null
    var autoPlay = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.or_fragment_video, null, false)

        // Looks up each child view, remembering which one is missing
        var missingId = R.id.close_button
        val closeButton = ViewBindings.findChildViewById<View>(v, R.id.close_button) as AppCompatImageView?
        if (closeButton != null) {
            missingId = R.id.video_view
            val videoView = ViewBindings.findChildViewById<View>(v, R.id.video_view) as VideoView?
            if (videoView != null) {
                val root = v as ConstraintLayout
                val viewBinding = HalfHeightHeaderBinding(root, closeButton, videoView, 0)
                binding = viewBinding
                root.setWindowInsetsListener(viewBinding::setupInsets)
                return root
            }
        }
        // missingId names the last view looked up, for example video_view when the close button
        // exists but the VideoView does not.
        val resourceName = v.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.closeButton.setOnClickListener {
            findNavController().navigateUp()
        }

        val mediaController = MediaController(context)

        binding.videoView.setMediaController(mediaController)
        binding.videoView.setVideoURI(videoUri)
        // autoPlay is read inside this callback, so a change made before preparation finishes
        // still takes effect.
        binding.videoView.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
            override fun onPrepared(mp: MediaPlayer?) {
                mediaController.setAnchorView(binding.videoView)
                if (autoPlay) {
                    binding.videoView.start()
                }
                binding.videoView.setOnCompletionListener {
                }
                // Returning true reports the error as handled, so MediaPlayer does not go on to
                // call the completion listener.
                mp?.setOnErrorListener(object : MediaPlayer.OnErrorListener {
                    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
                        return true
                    }
                })
            }
        })
    }
}
