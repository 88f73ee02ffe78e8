/*
 * Static string checks for input validation, each returning a boolean instead of throwing: int and
 * double parsing, an inclusive integer range test, and exact, shorter-than and longer-than length
 * tests.
 */
package solsalia;

public class ValidateInputs {
    static public boolean check_integer(String value1){
        try {
             // Integer.parseInt accepts an optional sign but no spaces or decimals, so "-7" passes
             // while " 7", "7.0" and values beyond the int range fail.
             Integer.parseInt(value1);
             return true;
        } catch (NumberFormatException nfe) {
             return false;
        }   
    }
    static public boolean check_double(String value1 ) {
    try {
      // Double.parseDouble is more lenient and also accepts forms such as "1e3", "NaN" and
      // surrounding whitespace.
      Double.parseDouble(value1);
    } catch (NumberFormatException nfe) {
      return false;
    }
    return true;
  }
  static public boolean check_length_equals(String value1, int length_test)
  {
      int length = value1.length();
      if (length == length_test)
      {
         return true;  
      }
      else
      {
          return false;
      }   
  }
  static public boolean check_length_less_than(String value1, int length_test)
  {
      int length = value1.length();
      
      // The test is strict, so a length equal to length_test returns false.
      if (length < length_test)
      {
         return true;  
      }
      else
      {
          return false;
      }       
  }
  
  static public boolean check_length_more_than(String value1, int length_test)
  {
      int length = value1.length();
      
      if (length > length_test)
      {
         return true;  
      }
      else
      {
          return false;
      }   
  }
  static public boolean check_integer_between(String value1, int min, int max){
        try {
             int valuetested = Integer.parseInt(value1);
             // Both bounds are inclusive: with min 1 and max 5, "1" and "5" pass, while "0" and
             // "6" fail.
             if(valuetested<min || valuetested>max)
			{
			    return false;
			}
             return true;
        } catch (NumberFormatException nfe) {
             return false;
        }   
    }
}
