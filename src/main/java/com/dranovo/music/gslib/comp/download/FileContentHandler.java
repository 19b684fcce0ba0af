package com.dranovo.music.gslib.comp.download;

import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Handler that reads the content of a downloaded text file
 */
public class FileContentHandler extends com.dranovo.music.gslib.comp.network.ResponseHandler {
	/**
	 * The value of the file which we want to read
	 */
	protected String content;

	/**
	 * Constructor for the FileContentHandler
	 * @param l the listener passed to the response handler
	 */
	public FileContentHandler(com.dranovo.music.gslib.comp.network.ResponseListener l) {
		super(l);
		content = null;
	}


	/**
	 * Reads the file, drops non-ASCII characters and trims each line
	 * @param fileName full path of the file
	 * @throws IOException An exception from the accessing the file path
	 */
	private void readFile (String fileName) throws IOException {
		// Bytes are read one at a time and widened to chars, so each byte becomes one char from 0
		// to 255.
		int i;
		// the StringBuffer to read the file content
		StringBuffer temp = new StringBuffer();

		// creating file object
		File file = new File (fileName);

		// for reading in bytes
		FileInputStream fis = new FileInputStream(file);

		// updating the StringBuffer
		while ((i = fis.read()) != -1) {
			temp.append((char)i);
		}

		// closing the input stream
		fis.close();
    
        String newLine =  System.getProperty("line.separator");    
        
        //temporary strings to parse the file content
		int previous=0;
		int current=0;
        
		StringBuilder output = new StringBuilder();
					
        // parsing each of the StringBuffer character
		for(int j=0; j < temp.length(); j++)
    {	
        //getting the Unicode value for the current character
        int codePoint = temp.codePointAt(j);
        // Chars above 127 are removed from the buffer in place.
        if(codePoint > 127)
    {
			temp.deleteCharAt(j);
			// examine the character that moved into this position
			j--;
		}
        // getting the position of the newline code 
		if(codePoint==10){
			// On each line feed, the text since the previous one is trimmed and emitted with the
			// platform line separator. The rest after the last line feed is appended untrimmed.
			current = j;
			// getting the new substring
			String adhoc = temp.substring(previous, current).trim();
			output.append(adhoc + newLine);
			previous=j+1;
		}
	}
		
		String adhoc = temp.substring(previous, temp.length());
		content = output.append(adhoc).toString();
	}

	/**
	 * Handles the download result and gives the parsed value of the text file   
	 * @param msg contains the downloaded text file data
	 * @see DownloadTask
	 */
	@Override
	public void handleResult( Message msg ) {
		// msg.obj must be the DownloadTask whose destination file is read.
		DownloadTask downloadTask = (DownloadTask) msg.obj;
		try {
			readFile( downloadTask.getDestPath() );
		} catch (Exception e) {
			// Any failure leaves content null rather than holding partial text.
			content = null;
		}
	} 
  
}
