/*
 * Builds two-phase view animations for a LetterView. Each method returns the first phase, and a
 * listener starts the return phase on the same view when the first phase ends. Pivots and travel
 * distances come from the letter's stored coordinates and size, because the letter is drawn at
 * those coordinates inside its view.
 */
package azb.puzzle.first_words_extreme;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class MyAnimation {
	
	/**
	 * Spins once while rising by twice the letter's height over one second. When that ends, it
	 * starts a second spin while falling back, so the hop takes two seconds. The caller starts the
	 * returned set, and the follow-up set has no listener, so the hop runs once.
	 */
	public static AnimationSet RotateWaveUp(final LetterView puzzle)
	{
		AnimationSet animSet = new AnimationSet(true);
		
		animSet.addAnimation(RotateAroundItself(puzzle));
		animSet.addAnimation(WaveUp(puzzle));
		
		animSet.setAnimationListener(new Animation.AnimationListener(){
				@Override
				public void onAnimationEnd(Animation animation) {
					AnimationSet newSet = new AnimationSet(true);
					newSet.addAnimation(RotateAroundItself(puzzle));
					newSet.addAnimation(WaveDown(puzzle));
					puzzle.startAnimation(newSet);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {}

				@Override
				public void onAnimationStart(Animation animation) {}
			});
		
		return animSet;
	}
	
	public static Animation RotateAroundItself(LetterView puzzle)
	{
		// The pivot is the letter's centre in view coordinates: coordX 100 and Width 80 give pivot
		// x 140.
		RotateAnimation Rotate = new RotateAnimation(0, 360, Animation.ABSOLUTE, puzzle.getCoordX() + puzzle.Width / 2, Animation.ABSOLUTE, puzzle.getCoordY() + puzzle.Height / 2);
		Rotate.setRepeatCount(0);
		Rotate.setDuration(1000);
		return Rotate;
	}
	
	public static Animation WaveUp(LetterView puzzle)
	{
		TranslateAnimation Translate = new TranslateAnimation(0, 0, 0, -2 * puzzle.Height);
		Translate.setDuration(1000);
		Translate.setFillAfter(true);
		return Translate;
	}
	
	public static Animation WaveDown(LetterView puzzle)
	{
		TranslateAnimation Translate = new TranslateAnimation(0, 0, -2 * puzzle.Height, 0);
		Translate.setDuration(1000);
		Translate.setFillAfter(true);
		return Translate;
	}
	
	public static Animation Grow(final LetterView puzzle)
	{
		// Doubles the size about the letter's centre over one second and holds it. When that ends,
		// a second animation shrinks it back. The shrink reads the coordinates again at that
		// moment, so its pivot follows the letter if the letter has moved.
		ScaleAnimation Anim = new ScaleAnimation(1, 2, 1, 2, Animation.ABSOLUTE, puzzle.getCoordX() + puzzle.Width / 2, Animation.ABSOLUTE, puzzle.getCoordY() + puzzle.Height / 2);
		Anim.setDuration(1000);
		Anim.setFillAfter(true);
		Anim.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationEnd(Animation animation) 
			{
				ScaleAnimation Anim = new ScaleAnimation(2, 1, 2, 1, Animation.ABSOLUTE, puzzle.getCoordX() + puzzle.Width / 2, Animation.ABSOLUTE, puzzle.getCoordY() + puzzle.Height / 2);
				Anim.setDuration(1000);
				puzzle.startAnimation(Anim);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationStart(Animation animation) {}
		});

		return Anim;		
	}
}
