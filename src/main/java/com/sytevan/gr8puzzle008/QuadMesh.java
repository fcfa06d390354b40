/*
 * Holds one axis-aligned rectangle as four vertices and matching texture coordinates, in direct
 * native-order float buffers that OpenGL ES reads from. setBounds moves the rectangle and
 * setBoundsAndUv also changes which part of the texture it shows. draw renders it with whatever
 * texture is bound, and drawColored fills it with a flat color.
 */
package com.sytevan.gr8puzzle008;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class QuadMesh
{
	       // Our vertex buffer.
    private FloatBuffer vertexBuffer;

    // Our UV texture buffer.
    private FloatBuffer texCoordBuffer;
    
    public QuadMesh(float x1, float y1, float x2, float y2,
    		float uvx1, float uvy1, float uvx2, float uvy2)
	{
        // room for 12 vertex floats
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(49);
        byteBuffer.order(ByteOrder.nativeOrder()); 
        // The float view holds a quarter of the bytes, rounded down: 12 floats, three per corner.
        vertexBuffer = byteBuffer.asFloatBuffer();

        // room for 8 uv floats
        ByteBuffer texByteBuffer = ByteBuffer.allocateDirect(33);
        texByteBuffer.order(ByteOrder.nativeOrder());
        // Likewise 8 floats, two texture coordinates per corner.
        texCoordBuffer = texByteBuffer.asFloatBuffer();

        setBoundsAndUv(x1, y1, x2, y2, uvx1, uvy1, uvx2, uvy2);	
    }

    public void setBounds(float x1, float y1, float x2, float y2)
	{
		// Corner order (x1,y2), (x2,y2), (x1,y1), (x2,y1) makes the strip's triangles 0-1-2 and
		// 1-2-3 cover the whole rectangle; z is always 0.
		float vertices[] = new float[] {
        		x1, y2, 0,
        		x2, y2, 0,
        		x1, y1, 0,
        		x2, y1, 0
        };

        ((Buffer) vertexBuffer).position(0);
        // put advances the buffer position, so the position is rewound before and after it, since
        // GL reads from the current position.
        vertexBuffer.put(vertices);
        ((Buffer) vertexBuffer).position(0); 
      
	}
    
    public void setBoundsAndUv(float x1, float y1, float x2, float y2,
    		float uvx1, float uvy1, float uvx2, float uvy2)
    {
    	float vertices[] = new float[] {
        		x1, y2, 0,
        		x2, y2, 0,
        		x1, y1, 0,
        		x2, y1, 0
        };
 
     // The texture corners follow the vertex order, so each corner of the texture lands on the
     // vertex in the same position.
     float texCoor[] = new float[] {
    		 	uvx1, uvy2,
     		uvx2, uvy2,
     		uvx1, uvy1,
     		uvx2, uvy1
     };
     
     ((Buffer) vertexBuffer).position(0);
     vertexBuffer.put(vertices);
     ((Buffer) vertexBuffer).position(0); 

     ((Buffer) texCoordBuffer).position(0);
     texCoordBuffer.put(texCoor);
     ((Buffer) texCoordBuffer).position(0);
  }
    
    public void draw(GL10 gl)
    {
    	        // *** FILL VERTEX *** //
        // Enable both vertex and texture coordinate arrays.
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        
        // Set the current vertex buffer.
        ((Buffer) vertexBuffer).position(0);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);	

        // *** FILL TEXTURE *** //
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        ((Buffer) texCoordBuffer).position(0);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);      
        
        gl.glDrawArrays (GL10.GL_TRIANGLE_STRIP, 0, 4);
	        
	  // Disable the client state(s).
      
	    gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY); 
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
    }

    /**
     * Uses only the vertex array, with no texture coordinates, then restores opaque white so the
     * color does not tint later draws.
     */
    public void drawColored(GL10 gl,float r, float g, float b, float a)
    {
    	gl.glColor4f(r,g,b,a);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        ((Buffer) vertexBuffer).position(0);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);  
                gl.glDrawArrays (GL10.GL_TRIANGLE_STRIP, 0, 4);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glColor4f(1, 1, 1, 1);
    }

}
