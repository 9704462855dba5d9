/*
 * Full-screen activity that plays one video and closes when playback ends, when the skip button is
 * pressed, or when it resumes after having been paused. The source comes from the launching
 * intent's videoPath extra, and the screen's pixel size is copied into the video view's WIDTH and
 * HEIGHT before playback.
 */
package com.alsalin.playvideo;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.alsalin.common.Global;
import com.alsalin.totalwar.R;

public class VideoActivity extends Activity implements MediaPlayer.OnCompletionListener {

	private CustomVideoView videoView;
	private DisplayMetrics dm;
	/**
	 * Set once this activity has started playing or paused, so a later onResume finishes instead
	 * of playing.
	 */
	private Boolean play = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.customvideoview);

        Button button = findViewById(R.id.PassBtn);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View source) {
                VideoActivity.this.finish();
            }
        });

		videoView = findViewById(R.id.CustomVideoView);

		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		videoView.WIDTH = dm.widthPixels;
		videoView.HEIGHT = dm.heightPixels;

		videoView.setOnCompletionListener(this);

		Bundle bundle = this.getIntent().getExtras();
		// The launching intent must carry extras with a non-null videoPath, since isAbsolutePath
		// reads its length.
		String path = bundle.getString("videoPath");

		// An absolute path is a video file; any other path plays the bundled overture.
		videoView.setVideoURI(Uri.parse(isAbsolutePath(path) ? path : Global.videoUrl+R.raw.overture));
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The first resume starts playback; any later resume finishes, so a video sent to the
		// background is not resumed.
		if (!play) {
			videoView.start();
			play = true;
		} else {
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		play = true;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		finish();
	}

	private boolean isAbsolutePath(final String path) {
		// "" and "intro" give false; "/sdcard/intro.mp4" gives true.
		return (path.length() != 0 && path.charAt(0) == '/');
	}
}
