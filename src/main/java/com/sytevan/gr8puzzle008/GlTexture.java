/*
 * Wraps one OpenGL ES texture name, filled from a Bitmap or from a Drawable that is first drawn
 * into a power-of-two bitmap. bind/unbind and bindWithAlpha/endBlend are meant to be called in
 * pairs around drawing. The GL10 that loaded the texture is kept because texture names belong to
 * one context. Deletion is direct through deleteTexture, or deferred: enqueueDelete can run on any
 * thread and deleteQueued frees the textures later on the GL thread.
 */
package com.sytevan.gr8puzzle008;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.opengl.GLUtils;

import java.util.concurrent.ConcurrentLinkedQueue;

import javax.microedition.khronos.opengles.GL10;

public class GlTexture 
{

	
	// Queued from several threads and drained on the GL thread.
	static ConcurrentLinkedQueue pendingDelete = new ConcurrentLinkedQueue();
	
	int[] textureIds;
	float width, height;
	boolean queued = false, blend;
	GL10 gl;

	public GlTexture(GL10 gl, Bitmap bmp,
			float width, float height, boolean blend, boolean filter)
	{
		gl.glEnable(GL10.GL_TEXTURE_2D);
        textureIds  = new int[1];
        
        gl.glGenTextures(1, textureIds, 0);
        
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);  
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
    
    	loadBitmap(gl, bmp, width, height, blend, filter);
    }
    
    public GlTexture(GL10 gl, Drawable src,
    		float width, float height, boolean blend, boolean filter)
	{
    	// The size is rounded up to powers of two and the drawable is stretched to fill it, e.g. a
    	// 100x60 drawable gives a 128x64 bitmap.
    	int bWidth = nextPowerOfTwo(src.getIntrinsicWidth());
    	int bHeight = nextPowerOfTwo(src.getIntrinsicHeight());
    	
    	Bitmap outBmp = Bitmap.createBitmap(bWidth, bHeight, Bitmap.Config.ARGB_8888);
    	Canvas canvas = new Canvas(outBmp);
    	src.setBounds(0, 0, bWidth, bHeight);
    	src.draw(canvas);

    	gl.glEnable(GL10.GL_TEXTURE_2D);
        textureIds  = new int[1];
        gl.glGenTextures(1, textureIds, 0);
        
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);  
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT); 
        
        loadBitmap(gl, outBmp, width, height, blend, filter);
	}

    
    /**
     * Returns the smallest power of two that is at least val, never less than 2: 100 gives 128,
     * 128 gives 128, and 0 or 1 give 2.
     */
    public static int nextPowerOfTwo(int val)
    {
    	int next = 2;
    	while(next < val)
    		next *= 2;
    	
    	return next;
    }
    public static void deleteQueued(GL10 gl)
    {
    	if(!pendingDelete.isEmpty())
    	{
    		while(!pendingDelete.isEmpty())
    		{
    			GlTexture tex = (GlTexture)pendingDelete.remove();
    			tex.deleteTexture(gl); //collect garbage
    		}
    	}
    }
    
    /**
     * The queued flag keeps a texture from entering pendingDelete twice; nothing here clears it,
     * so a texture is enqueued at most once.
     */
    public synchronized void enqueueDelete()
    {
    	if(!queued)
    	{
    		pendingDelete.add(this);
    		queued = true;
    	}
    }
    
    /**
     * Blending is turned on only for textures built with blend, and unbind checks the same flag,
     * so the two calls must be paired.
     */
    public void bind(GL10 gl)
    {
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[0]);

        if(blend)
        {
        	gl.glEnable(GL10.GL_BLEND);
        	gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        }
    }
    
    public void bindWithAlpha(GL10 gl, float alpha)
    {
    	gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[0]);
    	gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        // The alpha stays in the GL color state after this call; endBlend resets it to opaque
        // white so later draws are not faded.
        gl.glColor4f(1,1,1,alpha);
    }
    
    public void loadBitmap(GL10 gl, Bitmap bmp,
    		float width, float height, boolean blend, boolean filter)
    {
    	gl.glEnable(GL10.GL_TEXTURE_2D);
    	this.width = width;
    	this.height = height;
    	// Kept so deleteTexture can tell whether it runs in the context that owns this texture
    	// name.
    	this.gl = gl;
        this.blend = blend;
        
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[0]);
        // No mipmap levels are uploaded, so only non-mipmap filters are used; the GL default
        // minifying filter needs mipmaps and would leave the texture incomplete.
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
        		filter ? GL10.GL_LINEAR : GL10.GL_NEAREST);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
        		filter ? GL10.GL_LINEAR : GL10.GL_NEAREST);

        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp, 0);
    	
    }
    
	public void unbind(GL10 gl)
	{
		if(blend)
        	gl.glDisable(GL10.GL_BLEND);
	}
	
	public void endBlend(GL10 gl)
	{
		gl.glDisable(GL10.GL_BLEND);
		gl.glColor4f(1,1,1,1);
	}
	
	public boolean isSameContext(GL10 gl)
	{
		return gl == this.gl;
	}
    
    synchronized public void deleteTexture(GL10 gl)
    {
    	try
    	{
	    	if(textureIds != null)
	    	{
	    		if(gl == this.gl) //if same CTX, else abandon
	    			gl.glDeleteTextures(1, textureIds, 0);
	    		
	    		// The ids are dropped in both cases, so repeated calls do nothing.
	    		textureIds = null;
	    	}
    	}
    	catch(Throwable e) { }
    }

}
