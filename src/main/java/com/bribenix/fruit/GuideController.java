/*
 * Shows up to three tutorial guide sprites over the game screen and runs the per-frame screen
 * update. canShow limits each guide to one showing per 5000 time units, and the static flags keep
 * the first and second guides from repeating across instances. onSliceResult updates score and the
 * hit and miss counters that decide when guides appear. update ticks the shared layers in phase 0
 * (play) or phase 4 (exit), and a combo of 6 or more starts a timer that moves play into phase 4.
 */
package com.bribenix.fruit;

import com.bribenix.fruit.effect.Body;
import com.bribenix.fruit.model.BurstParticle;
import com.bribenix.fruit.model.FruitObject;
import com.bribenix.game.render.GameCanvas;
import com.bribenix.game.sprite.SpriteFrame;

public class GuideController extends GameScreenBase {
    private BurstParticle[] guideSprites;
    private BurstParticle currentGuide;

    public static boolean firstGuideShown = false;
    public static boolean secondGuideShown = false;

    private boolean active = true;
    private int missCount = 0;
    private boolean firstMiss = true;
    private boolean hintPending = true;

    private long[] lastShownTimes;

    public GuideController(GameManager manager) {
        super(manager);
        SpriteFrame tipGuide = gameManager.imageLoader.getFrame(114);
        // Places the first guide one tip-frame width left of centre and vertically centred on that
        // frame, with a 5-unit margin.
        final float firstGuideX = (ScreenSize.width / 2) - tipGuide.width - 5;
        final float firstGuideY = (ScreenSize.height / 2) - (tipGuide.height / 2.0f) - 5;

        // Index 0 is the first guide, 1 the second and 2 the third; canShow and lastShownTimes use
        // the same indexes.
        guideSprites = new BurstParticle[3];
        guideSprites[0] = new BurstParticle(gameManager.imageLoader, 125);
        guideSprites[0].setOffset(-95, -63);
        guideSprites[0].setPosition(firstGuideX, firstGuideY);

        final float secondGuideX = (ScreenSize.width * 0.5f) - 5;
        final float secondGuideY = (ScreenSize.height / 2) - tipGuide.height - 5;

        guideSprites[1] = new BurstParticle(gameManager.imageLoader, 126);
        guideSprites[1].setDirection(-1, -1);
        guideSprites[1].setPosition(secondGuideX, secondGuideY);

        guideSprites[2] = new BurstParticle(gameManager.imageLoader, 127);
        guideSprites[2].setDirection(-1, -0.9f);
        guideSprites[2].setPosition(secondGuideX, secondGuideY);

        // Starting at -5000 lets the first canShow pass at any time from 0: with now 0, -5000 <
        // -5000 is false.
        lastShownTimes = new long[3];
        for (int i = 0; i < 3; i++) {
            lastShownTimes[i] = -5000;
        }

        active = true;
        currentGuide = guideSprites[0];
    }

    /**
     * Puts a guide back into its visible, full-scale state; update calls this every frame for
     * guide 0 while active.
     */
    public static void configureGuide(BurstParticle guide) {
        guide.scale = 1f;
        guide.hidden = false;
        guide.mode = 0;
        guide.visible = true;
        guide.gravity = -0.08f;
        guide.velocity = 35;
    }

    // A guide may be shown again only 5000 time units after it was last shown.
    private boolean canShow(int guideIndex) {

        boolean canShow;
        long now = clock.currentTime();

        // A true result also stamps the time, so each check uses up the slot. With lastShown 1000,
        // now 5500 gives 500 < 1000 and is refused, while 6000 gives 1000 < 1000, false, and is
        // allowed.
        if (now - 5000 < lastShownTimes[guideIndex]) {
            canShow = false;
        } else {
            lastShownTimes[guideIndex] = now;
            canShow = true;
        }

        return canShow;
    }

    private void showFirstGuide() {
        // canShow runs before the flag check, so the timestamp is updated even when the guide was
        // already shown.
        if (!canShow(0)) return;
        if (firstGuideShown) return;
        firstGuideShown = true;
        configureGuide(guideSprites[0]);
        currentGuide = guideSprites[0];
    }

    private void showThirdGuide() {
        if (!canShow(2)) return;
        configureGuide(guideSprites[2]);
        currentGuide = guideSprites[2];
    }

    private void showSecondGuide() {
        // hintPending is cleared before the throttle, so each pending period gets one attempt.
        // Only a hit or resetGuides sets it again.
        if (!hintPending) return;
        hintPending = false;

        if (!canShow(1)) return;

        if (secondGuideShown) return;
        secondGuideShown = true;
        configureGuide(guideSprites[1]);
        currentGuide = guideSprites[1];
    }

    private void markSecondGuideDone() {
        // drawCurrent skips hidden guides, so the second guide stops drawing.
        guideSprites[1].hidden = true;
        guideSprites[1].mode = 2;
    }

    @Override
    public void resetGuides() {
        // Per-round counters are restored, but the static flags stay set, so a guide already shown
        // is not shown again and nothing is drawn.
        super.resetGuides();


        for (int i = 0; i < 3; i++) {
            lastShownTimes[i] = -5000;
        }

        active = true;
        missCount = 0;
        firstMiss = true;
        hintPending = true;

        if (!firstGuideShown) {
            showFirstGuide();
        } else {
            currentGuide = null;
        }
    }

    @Override
    public void onSliceResult(FruitObject fruit, Body body) {
        final boolean isRed = isSliceHit(fruit, body);

        if (isRed) {
            // reset combo
            comboCount = 0;
            phaseTime = 0;
            lastBeat = -1;
            hintPending = true;

            // A hit also hides the second guide and ends active, so guide 0 stops being refreshed
            // each frame.
            markSecondGuideDone();

            if (active) {
                active = false;
            }
            addScore(fruit.definition.score);
            missCount = 0;

        } else {
            // Counts misses since the last hit; a hit sets it back to 0.
            missCount++;

            if (sliceStarted) {
                onSliceRepeat();
            } else {
                sliceStarted = true;
                onSliceStart();
            }

            // The third guide is tried on the first miss of a round and on every miss from the
            // third in a row on, still subject to canShow.
            if (missCount >= 3 || firstMiss) {
                showThirdGuide();
            }

            firstMiss = false;


        }
        
        // Both paths end here: score display, juice and launch of the sliced fruit.
        scoreView.setScore(score);
        juiceLayer.spawnJuice(fruit, body);
        sliceWorld.launchBody(fruit, body);
        fruit.setGravity(-2.2f);
    }

    @Override
    public void drawCurrent(GameCanvas canvas) {
        super.drawCurrent(canvas);

        if (currentGuide != null && !currentGuide.hidden) {
            currentGuide.draw(canvas);
        }
    }

    @Override
    public void update(GameManager context) {
        updateScreen(context);

        // The score display animates only while score is above scoreLimit.
        if (score > scoreLimit) {
            scoreView.animateTo(score);
        }

        switch(phase) {
            case 0:
                scoreView.setScore(score);
                ballWorld.tick(context);
                slingshot.tick(context);
                juiceLayer.update(context);
                fruitManager.update(context);
                burstLayer.update(context);
                sliceWorld.tick(context);
                scoreView.update(context);

                updateSpawning(context);
                updateHud(context);

                // From a combo of 6, phaseTime adds up frame time. Past 45 the screen switches to
                // phase 4 and ballWorld is aborted.
                if (comboCount >= 6) {
                    showSecondGuide();
                    phaseTime += context.getFrameTime();
                    if (phaseTime > 45f) {
                        phase = 4;
                        ballWorld.aborted = true;
                    }
                    // Beat is the parity of phaseTime in blocks of 10, and sound 15 plays on each
                    // change back to 0. Since lastBeat starts at -1, it plays at phaseTime 0, then
                    // at 20, 40 and so on.
                    final int currentBeat = ((int)(phaseTime / 10f)) & 1;
                    if (lastBeat != currentBeat && currentBeat == 0) {
                        gameManager.soundPlayer.playSound(15);

                    }
                    lastBeat = currentBeat;
                }

                break;
            // The exit phase runs the same ticks without fruit updates, spawning or HUD, and adds
            // the exit animation.
            case 4:
                scoreView.setScore(score);
                ballWorld.tick(context);
                slingshot.tick(context);
                juiceLayer.update(context);
                burstLayer.update(context);
                sliceWorld.tick(context);
                scoreView.update(context);
                exitAnimation(context, 153);
                break;
            default:
        }

        // Guides animate every frame in every phase.
        for (int i = 0; i < guideSprites.length; i++) guideSprites[i].update(context);
        if (active) configureGuide(guideSprites[0]);
    }
}
