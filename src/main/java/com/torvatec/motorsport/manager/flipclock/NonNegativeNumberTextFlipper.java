/*
 * Drives one flip-clock digit made of four ImageViews found in a container: a background and a
 * foreground for the top half, and the same pair for the bottom half. Each view shows a slice from
 * caller-supplied bitmap tables indexed by number. setFlipContainerView looks up the views and
 * prebuilds ten top/bottom animator pairs of each of two kinds, one for counting down into a
 * number and one for re-flipping the same number. Each pair carries listeners that swap bitmaps at
 * the start and end of each half-flip, and setNumber picks a pair by the target number and plays
 * the top half before the bottom half. Views and bitmaps are held only weakly, and cleanup empties
 * those references and sets a flag that makes every listener do nothing.
 */
package com.torvatec.motorsport.manager.flipclock;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.torvatec.motorsport.R;

import java.lang.ref.WeakReference;

/**
 * Provides a flipping timer display, using ImageViews and Animators.
 */
public class NonNegativeNumberTextFlipper {
    private static final String TAG = "NonNegativeNumberTextFlipper";
    /**
     * A listener may carry this instead of a real target number; it then takes the new halves from
     * the two zero-time bitmaps instead of the number tables.
     */
    private static final int INDICATOR_FOR_ZERO_TIME = -4442; // use a number unlikely to be intended to be set so that we can use an != check

    /**
     * Inclusive range used only to wrap source and destination numbers when the count-down sets
     * are built; with 0 and 5, the set at index 5 flips from 0 to 5.
     */
    private final int m_lowestNumber;
    private final int m_highestNumber;

    /** Currently displayed number. */
    private int  m_currentNumber = -1; // -1 indicates not set

    /** Weak ref to avoid a memory leak of Views. */
    private WeakReference<ImageView> m_backgroundTopImageView    = new WeakReference<ImageView>(null);
    private WeakReference<ImageView> m_backgroundBottomImageView = new WeakReference<ImageView>(null);
    private WeakReference<ImageView> m_foregroundTopImageView    = new WeakReference<ImageView>(null);
    private WeakReference<ImageView> m_foregroundBottomImageView = new WeakReference<ImageView>(null);

    /** Weak ref to cached image arrays, since these may be big. */
    private WeakReference<Bitmap[]> m_renderedNumberTopHalves    = new WeakReference<Bitmap[]>(null);
    private WeakReference<Bitmap[]> m_renderedNumberBottomHalves = new WeakReference<Bitmap[]>(null);
    private WeakReference<Bitmap>   m_renderedZeroTimeImageTopHalf    = new WeakReference<Bitmap>(null);
    private WeakReference<Bitmap>   m_renderedZeroTimeImageBottomHalf = new WeakReference<Bitmap>(null);

    /**
     * Static, so every flipper instance shares it: the last non-zero measured height of a
     * foreground top view, used as the pivot while a view reports height 0 because it has not been
     * measured yet.
     */
    private static int m_topImageViewHeightCache = 0;

    /**
     * Each array has ten slots indexed by the target number and is filled by
     * setUpAnimationListeners, so numbers passed to setNumber must lie in 0..9.
     */
    private AnimatorSet[] m_topFlipDownCountDownAnimations    = null;
    private AnimatorSet[] m_bottomFlipDownCountDownAnimations = null;
    /**
     * Kept apart from the count-down sets because their listeners hold the same number as both
     * source and target.
     */
    private AnimatorSet[] m_topSameNumberFlipDownAnimations = null;
    private AnimatorSet[] m_bottomSameNumberFlipDownAnimations = null;

    /**
     * Set by cleanup and never reset here; every listener callback checks it first and returns
     * without touching any view.
     */
    private boolean m_cleanupRun = false;

    /**
     * The bitmap tables are stored only weakly, so the caller must keep strong references to them
     * while the flipper draws; once they are collected, image updates quietly do nothing.
     */
    public NonNegativeNumberTextFlipper(final int lowestNumber, final int highestNumber, Bitmap[] renderedSpritesTopHalf, Bitmap[] renderedSpritesBottomHalves,
                                        Bitmap topOfFinalImage, Bitmap bottomOfFinalImage, View flipContainerView,
                                        int topBgImageDrawableResId, int bottomBgImageDrawableResId) {
        m_renderedNumberTopHalves = new WeakReference<Bitmap[]>(renderedSpritesTopHalf);
        m_renderedNumberBottomHalves = new WeakReference<Bitmap[]>(renderedSpritesBottomHalves);
        m_renderedZeroTimeImageTopHalf = new WeakReference<Bitmap>(topOfFinalImage);
        m_renderedZeroTimeImageBottomHalf = new WeakReference<Bitmap>(bottomOfFinalImage);
        m_lowestNumber = lowestNumber;
        m_highestNumber = highestNumber;

        // The views must be wired before setNumber, because setNumber does nothing while any view
        // reference is empty.
        setFlipContainerView(flipContainerView, topBgImageDrawableResId, bottomBgImageDrawableResId);
        // The current number is still -1 here, so this plays only the same-number flip for 0.
        this.setNumber(0);
    }

    /** @return TRUE if none of the internal-used View objects are null. */
    public boolean areViewReferencesValid() {
        // Turns false after cleanup, or once the garbage collector clears a view that nothing else
        // holds.
        return (m_backgroundTopImageView.get()    != null) &&
                (m_backgroundBottomImageView.get() != null) &&
                (m_foregroundTopImageView.get()    != null) &&
                (m_foregroundBottomImageView.get() != null);
    }

    public void setFlipContainerView(final View flipContainer, int topImageViewBackgroundRId, int bottomImageViewBackgroundRId) {
        // All four ids must exist in the container, since the background calls below use each view
        // without a null check.
        ImageView bgTopImageView    = (ImageView) flipContainer.findViewById(R.id.flip_counter_background_top);
        ImageView bgBottomImageView = (ImageView) flipContainer.findViewById(R.id.flip_counter_background_bottom);
        ImageView fgTopImageView    = (ImageView) flipContainer.findViewById(R.id.flip_counter_foreground_top);
        ImageView fgBottomImageView = (ImageView) flipContainer.findViewById(R.id.flip_counter_foreground_bottom);

        m_backgroundTopImageView    = new WeakReference<ImageView>(bgTopImageView);
        m_backgroundBottomImageView = new WeakReference<ImageView>(bgBottomImageView);
        m_foregroundTopImageView    = new WeakReference<ImageView>(fgTopImageView);
        m_foregroundBottomImageView = new WeakReference<ImageView>(fgBottomImageView);

        // Both views of a half get the same background resource: the top pair gets the top one and
        // the bottom pair gets the bottom one.
        fgTopImageView.setBackgroundResource(topImageViewBackgroundRId);
        bgTopImageView.setBackgroundResource(topImageViewBackgroundRId);
        fgBottomImageView.setBackgroundResource(bottomImageViewBackgroundRId);
        bgBottomImageView.setBackgroundResource(bottomImageViewBackgroundRId);

        Context context = flipContainer.getContext();
        // The animators are built after the references are stored, because setUpAnimationListeners
        // reads the foreground views from them as targets. Calling this method again rebuilds all
        // forty sets for the new views.
        setUpAnimationListeners(context);
    }

    /**
     * Sets the number immediately, without animating.
     * To set number with animation, use setNumber or setNumberIfChanged.
     * @param newNumber
     */
    public void setNumberInstant(int newNumber) {
        // Only the background halves receive the new image, and the foregrounds are hidden
        // instead. A negative number shows image 0, and each background's content description
        // becomes the number's text.
        setImageView(m_backgroundTopImageView, m_renderedNumberTopHalves, newNumber);
        setImageView(m_backgroundBottomImageView, m_renderedNumberBottomHalves, newNumber);

        final ImageView foregroundTopIv = m_foregroundTopImageView.get();
        final ImageView foregroundBottomIv = m_foregroundBottomImageView.get();

        if (foregroundTopIv != null) {
            foregroundTopIv.setVisibility(View.INVISIBLE);
        }
        if (foregroundBottomIv != null) {
            foregroundBottomIv.setVisibility(View.INVISIBLE);
        }

        // Storing the number here makes a later setNumberIfChanged with the same number do
        // nothing.
        m_currentNumber = newNumber;
    }

    /**
     * Make sure the Animator is finished when using this method!
     */
    public int getNumber() {
        // setNumber stores the target as soon as the flip starts, so during an animation this
        // already reports the new number.
        return m_currentNumber;
    }

    public void setNumberIfChanged(int newNumber) {
        // Compares against the last number stored, not against what the views currently show.
        if (m_currentNumber != newNumber) {
            setNumber(newNumber);
        }
    }

    /**
     * Will always animate, even if called multiple times with the
     * same number passed to it. Use setNumberIfChanged if you want
     * to animate only if the number is different from current
     * displayed number.
     *
     * Will be called even if the number has not changed.
     * @param newNumber
     */
    public void setNumber(int newNumber) {
        // When any view reference is empty, for example after cleanup, nothing is animated and the
        // stored number stays unchanged.
        if (areViewReferencesValid()) {
            if (m_currentNumber == -1) {
                // this is our first time being called.
                // We will (pointlessly) flip-ANIMATE the same number.
                // Best to do this to ensure that the flip-animation is
                // added properly without any bugs.
                startFlipSameNumberAnimation(newNumber);
            }

            // On the first call only the same-number flip above is started.
            else if (m_currentNumber != newNumber) {
                // Plays the set at index newNumber, which always flips from the number one above
                // it (wrapped by the range), whatever the previous number was: going from 7 to 3
                // animates 4 to 3.
                startFlipCountDownAnimation(newNumber);
            }
            else {
                // we still call this so that the Animator is added properly once.
                startFlipSameNumberAnimation(newNumber);
            }
            // Stored before the animation ends, so a second call during the flip compares against
            // this target.
            m_currentNumber = newNumber;
        }
    }

    /**
     * Make sure to set views to null, so that if the AnimatorSets still have
     * some left that get executed, this WILL not cause a crash or anything.
     */
    public void cleanup() {
        m_cleanupRun = true; // to avoid the AnimatorListeners from still using WeakReferences before they get nulled by the end of this method
        // The running animators are not cancelled; their listeners keep firing but return at once
        // because of the flag. With empty references, areViewReferencesValid is false, so
        // setNumber also stops.
        m_backgroundTopImageView = new WeakReference<ImageView>(null);
        m_backgroundBottomImageView = new WeakReference<ImageView>(null);
        m_foregroundTopImageView = new WeakReference<ImageView>(null);
        m_foregroundBottomImageView = new WeakReference<ImageView>(null);

        // Dropping the bitmap references too means any later setImageView call finds null and
        // draws nothing.
        m_renderedNumberTopHalves = new WeakReference<Bitmap[]>(null);
        m_renderedNumberBottomHalves = new WeakReference<Bitmap[]>(null);

        m_renderedZeroTimeImageTopHalf = new WeakReference<Bitmap>(null);
        m_renderedZeroTimeImageBottomHalf = new WeakReference<Bitmap>(null);
    }

    /** Tolerates null. */
    private void setImageView(WeakReference<ImageView> imageViewHolder, WeakReference<Bitmap[]> imageTable, int whichImage) {
        // The description uses the unclamped number, so -1 gives the text "-1" while image 0 is
        // shown.
        setImageView(imageViewHolder.get(), imageTable.get(), whichImage);
        setImageViewContentDescriptionViaWeakReferences(imageViewHolder, Integer.toString(whichImage));
    }

    /** Tolerates null. */
    private void setImageViewViaWeakReferences(WeakReference<ImageView> imageViewHolder, WeakReference<Bitmap> image) {
        final ImageView imageView = imageViewHolder.get();
        final Bitmap bitmap = image.get();
        if (imageView != null && bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    /** Tolerates null, with no effect. */
    private void setImageViewContentDescriptionViaWeakReferences(WeakReference<ImageView> imageViewHolder, CharSequence content) {
        final ImageView imageView = imageViewHolder.get();
        if (imageView != null) {
            imageView.setContentDescription(content);
        }
    }

    /** Tolerates null. */
    private void setImageView(ImageView imageView, Bitmap[] imageTable, int whichImage) {
        // Only the lower end is clamped, so the caller must keep whichImage below the table
        // length.
        int whichOne = whichImage;
        if (whichOne < 0) {
            whichOne = 0;
        }

        if (imageView != null &&
                imageTable != null) {
            imageView.setImageBitmap(imageTable[whichOne]);
        }
    }

    private void setUpAnimationListeners(final Context context) {
        // Read once here, so every set built below targets these exact view instances.
        final ImageView foregroundImageViewTop      = m_foregroundTopImageView.get();
        final ImageView foregroundImageViewBottom   = m_foregroundBottomImageView.get();

        // The size is fixed at ten, whatever range was configured.
        m_topFlipDownCountDownAnimations    = new AnimatorSet[10];
        m_bottomFlipDownCountDownAnimations = new AnimatorSet[10];
        m_topSameNumberFlipDownAnimations = new AnimatorSet[10];
        m_bottomSameNumberFlipDownAnimations = new AnimatorSet[10];
        for (int t = 0; t < m_topFlipDownCountDownAnimations.length; ++t) {
            final AnimatorSet topAnimation = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.clock_flip_top);
            final AnimatorSet bottomAnimation = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.clock_flip_bottom);

            topAnimation.setTarget(foregroundImageViewTop);
            bottomAnimation.setTarget(foregroundImageViewBottom);

            // Count-down set t flips from the number above t down to t, wrapping at the ends. With
            // range 0..9, t=9 gets source 10, wrapped to 0, so it flips 0 to 9; with range 1..9,
            // t=0 gets destination 9 and flips 1 to 9.
            int sourceNumber = t + 1;
            int destNumber = t;
            if (sourceNumber > m_highestNumber) {
                sourceNumber = m_lowestNumber;
            }
            if (destNumber < m_lowestNumber) {
                destNumber = m_highestNumber;
            }

            // The top listener needs both numbers to place the old and new halves; the bottom one
            // only brings all four views to the destination.
            final TopAnimationListener topListener = new TopAnimationListener(sourceNumber, destNumber);
            final BottomAnimationListener bottomListener = new BottomAnimationListener(destNumber);

            topAnimation.addListener(topListener);
            bottomAnimation.addListener(bottomListener);

            m_topFlipDownCountDownAnimations[t] = topAnimation;
            m_bottomFlipDownCountDownAnimations[t] = bottomAnimation;

            // # SAME NUMBER ANIMATION SETUPS

            // Create new ones instead of reusing CountDown-animations, because the listeners are different.
            final AnimatorSet topAnimationSame = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.clock_flip_top);
            final AnimatorSet bottomAnimationSame = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.clock_flip_bottom);

            topAnimationSame.setTarget(foregroundImageViewTop);
            bottomAnimationSame.setTarget(foregroundImageViewBottom);

            // Source and target are both t, so the card flips but shows the same number before and
            // after.
            final TopAnimationListener topAnimationListener = new TopAnimationListener(t, t);
            final BottomAnimationListener bottomAnimationListener = new BottomAnimationListener(t);

            topAnimationSame.addListener(topAnimationListener);
            bottomAnimationSame.addListener(bottomAnimationListener);

            m_topSameNumberFlipDownAnimations[t] = topAnimationSame;
            m_bottomSameNumberFlipDownAnimations[t] = bottomAnimationSame;
        }
    }


    private void startFlipCountDownAnimation(int newNumber) {
        // Skipped if setUpAnimationListeners has not yet filled the arrays.
        if (m_topFlipDownCountDownAnimations != null &&
                m_bottomFlipDownCountDownAnimations != null) {
            // A fresh outer set on each call wraps the cached child sets; after() makes the bottom
            // half start only once the top half has finished.
            final AnimatorSet playSet = new AnimatorSet();
            playSet.play(m_bottomFlipDownCountDownAnimations[newNumber]).after(m_topFlipDownCountDownAnimations[newNumber]);
            playSet.start();
        }
    }

    private void startFlipSameNumberAnimation(int newNumber) {
        if (m_topSameNumberFlipDownAnimations != null &&
                m_bottomSameNumberFlipDownAnimations != null) {
            final AnimatorSet playSet = new AnimatorSet();
            // Same ordering as the count-down flip, using the same-number pair at index newNumber.
            playSet.play(m_bottomSameNumberFlipDownAnimations[newNumber]).after(m_topSameNumberFlipDownAnimations[newNumber]);
            playSet.start();
        }
    }

    // ########## INNER CLASSES ##############

    private class TopAnimationListener implements Animator.AnimatorListener {
        /**
         * Number shown once the flip is done, or INDICATOR_FOR_ZERO_TIME for the final image.
         */
        private int m_newNumber;
        /**
         * Number shown before the flip; its top half is the part that falls.
         */
        private int m_oldNumber;

        public TopAnimationListener(int oldNumber, int newNumber) {
            m_oldNumber = oldNumber;
            m_newNumber = newNumber;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            if (!m_cleanupRun) {
                final ImageView foregroundImageViewTop = m_foregroundTopImageView.get();
                final ImageView foregroundImageViewBottom = m_foregroundBottomImageView.get();

                // Bitmaps are swapped before the foreground top becomes visible below, so the new
                // card is already in place behind the falling half.
                if (m_newNumber != INDICATOR_FOR_ZERO_TIME) {
                    onAnimationStartForNumberTarget();
                } else {
                    onAnimationStartForZeroTimeTarget();
                }

                if (foregroundImageViewTop != null &&
                        foregroundImageViewBottom != null) {
                    // The pivot is adjusted only while the number tables are still held.
                    final Bitmap[] topImages = m_renderedNumberTopHalves.get();
                    if (topImages != null) {
                        // A height of 0 means the view has not been measured yet, so the cached
                        // height from an earlier measurement is used; a non-zero height refreshes
                        // that cache.
                        int topViewHeight = foregroundImageViewTop.getHeight();
                        if (topViewHeight == 0) {
                            topViewHeight = m_topImageViewHeightCache;
                        } else {
                            m_topImageViewHeightCache = topViewHeight;
                        }

                        if (topViewHeight == 0) {
                            // No height known yet, neither measured nor cached.
                            // Try again to set the pivot on the next frame.
                            final ImageView fgImageViewTopClosureCopy = foregroundImageViewTop;
                            // If the height is still 0 when this runnable runs, the pivot stays as
                            // set below.
                            foregroundImageViewTop.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (fgImageViewTopClosureCopy.getHeight() != 0) {
                                        fgImageViewTopClosureCopy.setPivotY(fgImageViewTopClosureCopy.getHeight());
                                    }
                                }
                            });
                        }

                        // A pivot at the bottom edge of the top half and the top edge of the
                        // bottom half places both rotations on the card's middle line. In the
                        // zero-height case this first sets 0, which the posted runnable may
                        // replace.
                        foregroundImageViewTop.setPivotY(topViewHeight);
                        foregroundImageViewBottom.setPivotY(0.0f);
                    }
                    // Only the top foreground shows during the first half; the bottom foreground
                    // stays hidden until the bottom animation starts.
                    foregroundImageViewTop.setVisibility(View.VISIBLE);
                    foregroundImageViewBottom.setVisibility(View.INVISIBLE);
                }
            }
        }

        private void onAnimationStartForNumberTarget() {
            // Behind the falling half, the top shows the new number and the bottom still shows the
            // old one. The falling foreground top shows the old number, and the hidden foreground
            // bottom is preloaded with the new one. From 5 to 4 this gives: background top 4,
            // foreground top 5, background bottom 5, foreground bottom 4.
            setImageView(m_backgroundTopImageView, m_renderedNumberTopHalves, m_newNumber);
            setImageView(m_foregroundTopImageView, m_renderedNumberTopHalves, m_oldNumber);

            setImageView(m_backgroundBottomImageView, m_renderedNumberBottomHalves, m_oldNumber);
            setImageView(m_foregroundBottomImageView, m_renderedNumberBottomHalves, m_newNumber);
        }

        private void onAnimationStartForZeroTimeTarget() {
            // Same layout as for a number, except that the new halves come from the single
            // zero-time bitmaps.
            setImageViewViaWeakReferences(m_backgroundTopImageView, m_renderedZeroTimeImageTopHalf);
            setImageView(m_foregroundTopImageView, m_renderedNumberTopHalves, m_oldNumber);

            setImageViewViaWeakReferences(m_foregroundBottomImageView, m_renderedZeroTimeImageBottomHalf);
            setImageView(m_backgroundBottomImageView, m_renderedNumberBottomHalves, m_oldNumber);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (!m_cleanupRun) {
                final ImageView foregroundImageViewTop = m_foregroundTopImageView.get();
                if (foregroundImageViewTop != null) {
                    // Hiding the finished top foreground leaves the background top, which already
                    // shows the new number, in view.
                    foregroundImageViewTop.setVisibility(View.INVISIBLE);
                }

                if (m_newNumber != INDICATOR_FOR_ZERO_TIME) {
                    // Both top views now hold the target's top half, ready for the bottom half to
                    // fall.
                    setImageView(m_backgroundTopImageView, m_renderedNumberTopHalves, m_newNumber);
                    setImageView(m_foregroundTopImageView, m_renderedNumberTopHalves, m_newNumber);
                } else {
                    setImageViewViaWeakReferences(m_backgroundTopImageView, m_renderedZeroTimeImageTopHalf);
                    setImageViewViaWeakReferences(m_foregroundTopImageView, m_renderedZeroTimeImageTopHalf);

                    // The descriptions are set here by hand to "0", because
                    // setImageViewViaWeakReferences sets no description.
                    setImageViewContentDescriptionViaWeakReferences(m_backgroundTopImageView, Integer.toString(0));
                    setImageViewContentDescriptionViaWeakReferences(m_foregroundTopImageView, Integer.toString(0));
                    setImageViewContentDescriptionViaWeakReferences(m_backgroundBottomImageView, Integer.toString(0));
                    setImageViewContentDescriptionViaWeakReferences(m_foregroundBottomImageView, Integer.toString(0));
                }
                // The bottom background image is set to the old number in either case.
                setImageView(m_backgroundBottomImageView, m_renderedNumberBottomHalves, m_oldNumber);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // not implemented
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            // not implemented
        }
    }

    private class BottomAnimationListener implements Animator.AnimatorListener {
        private int m_newNumber;

        /**
         * Only the destination is needed, since this listener's last step paints all four views
         * with it.
         */
        public BottomAnimationListener(int newNumber) {
            m_newNumber = newNumber;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            if (!m_cleanupRun) {
                final ImageView foregroundImageViewTop = m_foregroundTopImageView.get();
                final ImageView foregroundImageViewBottom = m_foregroundBottomImageView.get();

                if (foregroundImageViewTop != null &&
                        foregroundImageViewBottom != null) {
                    // The top foreground is hidden again, leaving the background top with the new
                    // number in view.
                    foregroundImageViewTop.setVisibility(View.INVISIBLE);

                    // Turned 90 degrees about the X axis, the bottom half is edge-on at the moment
                    // it becomes visible, so it is not seen fully drawn before the animator turns
                    // it.
                    foregroundImageViewBottom.setRotationX(90.0f);
                    foregroundImageViewBottom.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (!m_cleanupRun) {
                // All four views end on the target, which also sets their content descriptions, so
                // the digit rests on a single number.
                if (m_newNumber != INDICATOR_FOR_ZERO_TIME) {
                    setNumberTargetImages();
                } else {
                    // Do nothing, in this specific case we do not want to replace our image with number images.
                }
            }
        }

        private void setNumberTargetImages() {
            setImageView(m_foregroundTopImageView, m_renderedNumberTopHalves, m_newNumber);
            setImageView(m_backgroundTopImageView, m_renderedNumberTopHalves, m_newNumber);
            setImageView(m_foregroundBottomImageView, m_renderedNumberBottomHalves, m_newNumber);
            setImageView(m_backgroundBottomImageView, m_renderedNumberBottomHalves, m_newNumber);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // not implemented
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            // not implemented
        }
    }
}
