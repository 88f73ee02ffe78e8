/*
 * Turns four coordinate strings in degrees-minutes-seconds form, plus their hemisphere references,
 * into signed decimal latitude and longitude. The constructor sets both values and the valid flag
 * only when all four strings are non-null. Otherwise Latitude and Longitude stay null, so callers
 * should check isValid before using the getters, because unboxing a null Float throws
 * NullPointerException.
 */
package solsalia;

public class geoDegree {
    private boolean valid = false;
    Float Latitude;
    Float Longitude;
    
    geoDegree(String attrLATITUDE,String attrLATITUDE_REF,
            String attrLONGITUDE,String attrLONGITUDE_REF){
        if(attrLATITUDE!=null
            && attrLATITUDE_REF!=null
            && attrLONGITUDE!=null
            && attrLONGITUDE_REF!=null){
            valid = true;
            if(attrLATITUDE_REF.equals("N")){
                Latitude = convertToDegree(attrLATITUDE);
            }else{
                // Any reference other than exactly "N" counts as south and is negated.
                Latitude = 0 - convertToDegree(attrLATITUDE);
            }
  
            if(attrLONGITUDE_REF.equals("E")){
                Longitude = convertToDegree(attrLONGITUDE);
            }else{
                Longitude = 0 - convertToDegree(attrLONGITUDE);
            }
        }
    }

    // Parses a degrees/minutes/seconds string such as 12°34'56" into decimal degrees
    private Float convertToDegree(String stringDMS){
        String[] DMS = stringDMS.split("°");
         
        String stringD = DMS[0];
        Float floatD;
        floatD = Float.parseFloat(stringD);
         
        String[] MS = DMS[1].split("'");
        String stringM = MS[0];
        Float floatM;
        floatM = Float.parseFloat(stringM);
  
        String stringS = MS[1].replace("\"","");
        Float floatS;
        // A comma is accepted as the decimal separator, so 56,5 parses as 56.5.
        floatS = Float.parseFloat(stringS.replace(',', '.'));
        // copySign gives the minutes and seconds the sign of the degrees, so -12°30'0" gives -12 +
        // (-0.5) = -12.5.
        return floatD + Math.copySign((floatM/60) + (floatS/3600), floatD);
    }
    
    public boolean isValid(){
        return valid;
    }

    @Override
    public String toString(){
        return Latitude + ", " + Longitude;
    }
    
    public int getLatitudeE6(){
        // Scales to integer microdegrees, truncating toward zero: 12.5 becomes 12500000.
        return (int)(Latitude * 1E6F);
    }
    
    public int getLongitudeE6(){
        return (int)(Longitude * 1E6F);
    }
    
    public String getLatitudestring(){
        return Float.toString(Latitude);
    }
    
    public String getLongitudestring(){
        return Float.toString(Longitude);
    }
}
