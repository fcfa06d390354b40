/*
 * Draws the game title as a GL texture that fades in and widens from its centre, and fades and
 * narrows away when detached. The texture is rendered once into a power-of-two bitmap and is
 * rebuilt when it is missing or belongs to another GL context. TitleLogoFadeCallback finishes the
 * detach by calling releaseTexture.
 */
package com.sytevan.gr8puzzle008;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.util.Log;

import javax.microedition.khronos.opengles.GL10;

class TitleLogo extends SceneObject
{
    final MenuScreen menu;
    
    Tween slideAnim = new Tween (GameView.updateManager,0.0f,Tween.TWEEN_SQRT);
    Tween fadeAnim = new Tween (GameView.updateManager,0.0f,Tween.TWEEN_LINEAR);

    public TitleLogo (MenuScreen menu,GameView parent)
    {
        super (parent,true);
        this.menu = menu;        
        fadeAnim.animateTo (1.0f,1000);
        slideAnim.animateTo (1.0f,1000);
    }

    final void releaseTexture ()
    {
        // This calls super.detach() because this class's own detach only restarts the fade-out.
        super.detach ();
        if (titleTexture != null)
        {
            titleTexture.enqueueDelete();
        }
    }

    // title texture
    QuadMesh titleQuad;
    GlTexture titleTexture;
    int width,height,textSize;
    int bitmapWidth,bitmapHeight;

    private void createTitleTexture (GL10 gl)
    {
        try
        {
            // For an 800 by 480 view, textSize is 120, so the bitmap is 1024 by 128.
            bitmapWidth = GlTexture.nextPowerOfTwo (width);
            bitmapHeight = GlTexture.nextPowerOfTwo (textSize);
            Bitmap textBitmap = Bitmap.createBitmap (bitmapWidth,bitmapHeight,Bitmap.Config.ARGB_8888);
            Canvas titlePlain = new Canvas (textBitmap);

            Paint titlePaint = new Paint ();
            titlePaint.setAntiAlias (true);
            // With textSize 120, the text size is 40 and the baseline is at y = 30 + 40 = 70.
            titlePaint.setTextSize (textSize/3);
            // setColor comes before setAlpha because this color value has zero alpha.
            titlePaint.setColor (0x333388);
            titlePaint.setAlpha (50);
            titlePaint.setTypeface (Typeface.createFromAsset (AppContext.getContext().getAssets(),"fonts/Action_Man.ttf"));
            titlePaint.setTextSkewX (-0.25f);
            titlePaint.setTextAlign (Paint.Align.CENTER);

            float xc = width/2;
            float y = textSize/4 + titlePaint.getTextSize ();
            String title = new String ((String)AppContext.getContext ().getResources ().getText (R.string.app_name));

            // outline pass
            for (int dx = -2; dx <= 2; dx++)
            {
                for (int dy = -2; dy <= 2; dy++)
                {
                    titlePlain.drawText (title,xc+dx,y+dy,titlePaint);
                }
            }

            titlePaint.setColor (0xddddff);
            titlePaint.setAlpha (200);
            titlePlain.drawText (title,xc,y,titlePaint);

            titleTexture = new GlTexture (gl,textBitmap,1,1,true,true);
            titleQuad = new QuadMesh (0,0,bitmapWidth,bitmapHeight,0,0,1,1);
            textBitmap.recycle();
        }
        catch (OutOfMemoryError ex)
        {
            Log.e ("Gr8Puzzle",ex.toString ());
            ex.printStackTrace();
        }
        catch (Exception ex)
        {
            Log.e ("Gr8Puzzle",ex.toString ());
        }
    }

    @Override
    public void draw (GL10 gl,PointF clientSize)
    {
        width = (int)clientSize.x;
        height = (int)clientSize.y;
        textSize = (int)(Math.min(clientSize.x, clientSize.y)/4);
        
        if (titleTexture == null || !titleTexture.isSameContext (gl))
        {
            createTitleTexture (gl);
        }

        if (titleTexture != null && titleQuad != null)
        {
            titleTexture.bindWithAlpha (gl,fadeAnim.getValue());
            // At a slide value of 0.5 and a bitmap width of 1024, the quad spans x 256 to 768 and
            // is half the bitmap height.
            float dslide = slideAnim.getValue () * bitmapWidth/2;
            float ysize = slideAnim.getValue () * bitmapHeight;
            titleQuad.setBounds (bitmapWidth/2-dslide,0,bitmapWidth/2+dslide,ysize);
            titleQuad.draw (gl);
            titleTexture.endBlend (gl);
        }
    }
    
    @Override
    public void detach()
    {
        // This only reverses the tweens; the real detach happens in releaseTexture when the fade
        // tween calls back.
        fadeAnim.animateTo(0.0f, 1000);
        slideAnim.animateTo(0.0f, 1000);
        fadeAnim.setListener(new TitleLogoFadeCallback(this));
    }
}
