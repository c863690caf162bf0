package JaldeNo;

import SelroZo.I18NSubSupport;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

public class I18NSupport
{
  public static final int ENGLISH = 0;
  public static final int ARABIC = 1;

  private static int  selectedLang;
  private static boolean arabic;
  
  private static Hashtable messages;
  private static String errorMessage=null;

  public static boolean initLocalizationSupport()
  {
	  // Locale examples: "ar" , "fr-ca"  
	  return initLocalizationSupport(System.getProperty("microedition.locale"));
  }
  public static boolean initLocalizationSupport(String localeDes)
  {
  
      // define selected language
	  
	  if ( localeDes != null && localeDes.startsWith("ar"))
	  {
	      selectedLang = ARABIC; 
	      arabic=true;

	  }
          else
           { 
             selectedLang = ENGLISH;
               arabic=false;
          }
	

      InputStream in = null;
      // Resources are loaded through this class (absolute paths from the jar root); a system class
      // such as Runtime finds no application resource on a desktop host.
      Class c = I18NSupport.class;

      try {
          // Try to load
          if (localeDes != null && localeDes.length() > 1)
          {
              // Split the message resource name into base name and extension
              String baseName = "/Res/I18N/JQuran.properties";
              String extName;
              int lastPoint = baseName.lastIndexOf('.');
              extName = baseName.substring(lastPoint);
              baseName = baseName.substring(0, lastPoint);

              // Compose localized resource name
              localeDes = localeDes.replace('-', '_');
              in = c.getResourceAsStream(baseName + "_" + localeDes + extName);
              // Fall back to the two-letter language code
              if (in == null) {
                  in = c.getResourceAsStream(baseName + "_"
                                                      + localeDes.substring(0, 2)
                                                      + extName);
              }
          }
          // If approximate locale was not found then use the default one.
          if (in == null) {
              in = c.getResourceAsStream("/Res/I18N/JQuran.properties");
          }
          // if default does not exist then report the error
          if (in == null) {
              errorMessage = formatArg("Error when initializing localization support, reason: {0}", new Object[] {"No messages found"});
              return false;
          }

          // Instantiate new messages map
          messages = new Hashtable();

          // Load messages
          loadProperties(in);

          I18NSubSupport.setMessageTable(messages);
          I18NSubSupport.setSelectedLang( selectedLang);

          if ( selectedLang == ARABIC )
          	I18NSubSupport.setIsArabic(true);
          else
          	I18NSubSupport.setIsArabic(false);

          return true;
      } catch (Exception e)
      {
    	  errorMessage = formatArg("Error when initializing localization support, reason: {0}", new Object[] {e.getMessage()});
          return false;
      }
  }
  public static String  getErrorMessage()
  {
      return errorMessage;
  }
  
  public static final String getMessage(String key)
  {
      return getMessage(key, null);
  }
  
  public static final String getMessage(String key, Object[] args)
  {
      // The first lookup loads the messages lazily. On failure, and for an unknown key, "???" is
      // returned.
      if (messages == null && !initLocalizationSupport())
          return "???";
  
      StringBuffer sb = new StringBuffer();
      String value = (String)messages.get(key);      
      if (value == null)
          return "???";
          
      int length = value.length();
      int open = 0;
      int argStart = -1;
      int arrayEnd = 0;
  
      // Only a brace at nesting depth 1 starts an argument. Example: "Hi {0}!" with {"Ann"} gives
      // "Hi Ann!". An unclosed "{" formats the rest of the text as an argument.
      for (int i = 0; i < length; i++) {
          if (value.charAt(i) == '{') {
              if (++open == 1) {
                  // remember array start
                  argStart = i;
                  // append string from array end to array start
                  sb.append(value.substring(arrayEnd, argStart));
                  arrayEnd = i;
              }
          }
          if (value.charAt(i) == '}') {
              if (open == 1) {
                  // append formatted argument
                  sb.append(formatArg(value.substring(argStart + 1, i), args));
                  argStart = -1;
                  // remember array end
                  arrayEnd = i + 1;
              }
              open--;
          }
      }
      if (open > 0)
          sb.append(formatArg(value.substring(argStart + 1), args));
      else
          sb.append(value.substring(arrayEnd));
  
      return sb.toString();
  }
  
  /**
   * Any key or value may contain unicode characters. A valid Unicode graphical 
   * escape, such as <code>\u3e1f</code>, consists of a backslash followed by the character 'u', 
   * followed by four hexadecimal digits.
   * 
   * <p>This method require an InputStream of a 8bit ASCII file!
   */
  private static synchronized void loadProperties(InputStream input) throws IOException
  {
  	String whiteSpaceChars = " \t\r\n\f";
  	String keyValueSeparators = "=: \t\r\n\f";

  	
  	InputStreamReader reader = new InputStreamReader(input);
  	
  	String line;
  	while ((line = readLine(reader)) != null)
  	{      
        if (line.length() > 0) 
        {
        		
        	int len = line.length();
        	
  			int pos = 0;
  			// Leading whitespaces must be deleted first.
  	      while (pos < len && whiteSpaceChars.indexOf(line.charAt(pos)) != -1)  pos++;
        
  	      // If empty line or begins with a comment character, skip this line.
  	      if ((pos == len) || (line.charAt(pos) == '#' || line.charAt(pos) == '!'))
        			continue;

  	      // Continuous lines are here
  	      while (isLineContinued(line))
  	      {
  	      	String nextLine = readLine(reader);
  	      	if ( nextLine == null )
  	      		nextLine = "";
  	      	String loppedLine = line.substring(0, len - 1);
  	      	// Advance beyond whitespace on new line
  	      	int startIndex = 0;
  	      	while ( startIndex < nextLine.length() && whiteSpaceChars.indexOf(nextLine.charAt(startIndex)) != -1) startIndex++;
  	      	nextLine = nextLine.substring(startIndex, nextLine.length());
  	      	line = new String(loppedLine + nextLine);
  	      	len = line.length();
  	      }
        			
        	// The characters up to the next Whitespace, ':', or '='
  			// describe the key.  But look for escape sequences.
  			int keyStart = pos;
  			for (; pos < len; pos++) 
  			{
  				char c = line.charAt(pos);
  				// Skips the escaped character so that "\=" or "\ " stays part of the key.
  				if (c == '\\') {
  					pos++;
  					continue;
  				}
  				if (keyValueSeparators.indexOf(c) != -1)
  					break;
  			}
  			
        	//skip white space after key if exists
  	      int valueStart = pos;
  	      while (valueStart < len && whiteSpaceChars.indexOf(line.charAt(valueStart)) != -1) valueStart++;
  	      // Accepts one '=' or ':' with optional whitespace on either side, so "a = b", "a:b" and
  	      // "a b" all give the value "b".
  	      if (valueStart < len && "=:".indexOf(line.charAt(valueStart)) != -1) valueStart++;
  	      while (valueStart < len && whiteSpaceChars.indexOf(line.charAt(valueStart)) != -1) valueStart++;

  	      // Now characters from lineStart to lineEnd describe a key-value pair
  	      String key = line.substring(keyStart, pos);
  	      String value = (pos < len) ? line.substring(valueStart, len) : "";

  	      // Unescape
  	      key = unescape(key);
  	      value = unescape(value);
  	    
  	      messages.put(key, value);
        }	
  	}
  }

  
  private static String readLine(InputStreamReader reader) throws IOException
  {
  	char c;	
  	StringBuffer line =  new StringBuffer("");
  	int b;
  	
  	while ((b= reader.read()) != -1)
  	{
       	c = (char) b;
       	
       	// CR and LF each end a line, so CRLF yields an empty line in between; the caller skips
       	// empty lines.
       	if ( c == '\r' || c=='\n')
       		return line.toString();
  		line.append(c);	
  	}
  	if ( line.length() > 0)
      		return line.toString();
      	return null;
  	
  }
  private static boolean isLineContinued(String line)
  {
      int count = 0; 	
  	int len = line.length()-1;

       int i = len;
       while (i >= 0) {
           if (line.charAt(i--) != '\\')
           	break;
           count++;
       }
       // Example: "x\\" has two trailing backslashes, which is an escaped backslash, so the line
       // does not continue; "x\" does.
       if (count % 2 == 1)
       	return true;
       
       return false;
  }

  private static String unescape(String text)
  {
  	int len = text.length();
  	StringBuffer out = new StringBuffer(len);
  	int i = 0;
  	while (i < len)
  	{
  		char ch = text.charAt(i++);
  		if (ch ==  '\\')
  		{
  			ch = text.charAt(i++);
  			if (ch == 'u')
  			{
  				//read 4 hex digits
  				int unicode=0;
  				for ( int j=0; j<4; j++)
  				{
  					ch = text.charAt(i++);
  					switch (ch) 
  					{
  						case '0': case '1': case '2': case '3': case '4':
  	        			case '5': case '6': case '7': case '8': case '9':
  	        			unicode = (unicode << 4) + ch - '0';
  						break;
  	        		
  	        		case 'a': case 'b': case 'c': case 'd': case 'e': case 'f':
  		        		unicode = (unicode << 4) + 10 + ch - 'a';
  		        		break;
  		        	
  		        	case 'A': case 'B': case 'C': case 'D': case 'E': case 'F':
  			        	unicode = (unicode << 4) + 10 + ch - 'A';
  			        	break;
  		        	
  		        	default:
  		        		// Malformed unicode escape
  		        		return "???";
  		        	}
  				}
  				out.append((char)unicode);
  				continue;
  			}
  			if (ch ==  't') ch = '\t';
  			else if (ch == 'r') ch = '\r';
  			else if (ch == 'n') ch = '\n';
  			else if (ch == 'f') ch = '\f';
  			out.append(ch);
  			continue;
  		}
  		out.append(ch);
  	}
      return out.toString();
  }

  /**
   * Returns "???" for a non-numeric index, an index out of range, or a null argument.
   */
  private static String formatArg(String index, Object[] args)
  {
      try {
          int i = Integer.parseInt(index);
          if (args != null && i >= 0 && i < args.length && args[i] != null)
              return args[i].toString();
          else
              return "???";
      } catch (NumberFormatException e) {
          return "???";
      }
  }

    public static int getSelectedLang() {
        return selectedLang;
    }
      public static boolean isArabic() {
          return arabic;
    }
}
