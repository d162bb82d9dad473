/*
 * For each of three target totals, tries every set of four amounts taken at increasing indexes and
 * prints the sets whose sum lies within 0.005 of that target.
 */
package com.zalvivik.ange.bean;

public class Test {
    public static void main(String[] args) {
        double[] rmb = { 100.82,97.92,95.48,107.14,88.84,86.66,130.32,87.38,90.2,51.9,102.16,51.66,133.46,111.2,114.36,52.46,81.06,82.82,60.94,61.24,61.04,55.96,63.00,81.36,53.70 };
        double[] coin = { 832.46,787.22,483.4 };
        // prints every combination of four amounts whose sum equals a target
        for(int j=0;j<3;j++){
            rmbsize:
            for(int i = 0; i < rmb.length; i++){
                // With 25 amounts, a start index of 22 leaves only two later values, so no set of
                // four can begin there.
                if(i==22){
                    break rmbsize;
                }
                for(int l= i+1; l < rmb.length; l++){
                    for(int o = l+1; o < rmb.length; o++){
                        for(int p =o+1; p < rmb.length; p++){
                            // Decimals such as 100.82 are not exact doubles, so an exact == on the
                            // sum could miss real matches; the tolerance absorbs that rounding.
                            if(Math.abs(rmb[i]+rmb[l]+rmb[o]+rmb[p]-coin[j])<0.005){
                                System.out.println(rmb[i]+" "+rmb[l]+" "+rmb[o]+" "+rmb[p]);
                            }
                        }
                    }
                }
            }
        }
    }
}
