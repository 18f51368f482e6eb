/*
 * Computes the population mean and standard deviation of an Integer list, dividing by n; an empty
 * list gives 0. For 100 and 120 the mean is 110 and the stddev is 10.
 */
package com.valdania.paintballtrigger;

import java.util.List;

public class Statistics {

	public static double mean (List<Integer> vector){

		double retVal = 0;
		int size = vector.size();
		
		if(size == 0) return 0;
		
		for(int i=0; i<size; i++)
			retVal += vector.get(i);
		
		retVal = retVal / size;
		
		return retVal;
	}
	
	public static double stddev (List<Integer> vector){
		double retVal = 0;
		double mean = mean(vector);
		
		int size = vector.size();
		
		if(size == 0) return 0;
		
		for(int i=0; i<size; i++){
			double deviant = vector.get(i) - mean;
			
			deviant = deviant * deviant;
			
			retVal += deviant;
		}

		retVal = Math.sqrt(retVal / size); 
		
		return retVal;
	}	
}
