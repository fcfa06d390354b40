/*
 * Little-endian binary helpers over the input and output streams, which must be assigned before
 * any read or write. Ints are stored as four bytes with the low byte first, and booleans as one
 * byte. A float is stored as two ints: its whole part, then its fraction scaled by 0xffffff. On an
 * IOException, each method prints the trace and carries on.
 */
package com.sytevan.gr8puzzle008;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class BinaryFileIO {

	protected FileOutputStream output;
	protected FileInputStream input;
	
	int readInt()
	{
		int i = 0;
		try {
			i += input.read();
			i += input.read()<<8;
			i += input.read()<<16;
			i += input.read()<<24;
		} catch (IOException e) {					
					e.printStackTrace();
					i = 0;
		}
		return i;
	}
	
	void writeFloat(float f)
	{
		int i = (int)f;
		writeInt(i);
		// For 2.5, the first int is 2 and the second is 0.5*0xffffff truncated, 8388607; readFloat
		// divides that back to about 0.5.
		i = (int)((f-i)*0xffffff);
		writeInt(i);
	}
	
	void writeInt(int i)
	{
		try {
			output.write(i & 0xFF);
			output.write((i>>8) & 0xFF);
			output.write((i>>16) & 0xFF);
			output.write((i>>24) & 0xFF);			
		} catch (IOException e) {			
			e.printStackTrace();
		}
		
	}
	
	void writeBoolean(boolean v)
	{
		try {
			if(v)
				output.write(1);
			else
				output.write(0);
		} catch (IOException e) {			
			e.printStackTrace();
		}
	}
	
	boolean readBoolean()
	{
		boolean r = false;
		try {
			if(input.read()!=0)
				r = true;
			else
				r = false;
		} catch (IOException e) {					
			e.printStackTrace();
		}
		return r;
		
	}
	
	float readFloat()
	{
		float f = readInt();
		float s = readInt();
		f+=s/0x00ffffff;
		return f;
	}

}
