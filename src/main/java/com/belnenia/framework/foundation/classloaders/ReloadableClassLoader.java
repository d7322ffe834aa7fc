package com.belnenia.framework.foundation.classloaders;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.SecureClassLoader;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Loads classes of the listed application packages from directories so they can be reloaded; a
 * changed class needs a new loader instance.
 */
public class ReloadableClassLoader extends SecureClassLoader{

	/**
	 * Shared by all instances and incremented without synchronization; generation only tags each
	 * loader for toString.
	 */
	private static int generationCounter = 0; 
	
	private int generation;		
	
	/**
	 * Cached classes where:<BR>
	 * Key = Class name<BR>
	 * Value = ClassCacheEntry instance
	 */
	private Hashtable cache;	
	
	private ClassLoader myParentClassLoader;
	
	/**
	 * Where applicationPackages is the packages/namespaces for the appliation
	 */
	private Vector myApplicationPackages;
	
	/**
	 * Each element within the vector has to be an instance
	 * of <code>File</code> class and be valid directory
	 */
	private Vector myRepository; //Vector<File>
	
	/**
	 * Every repository element must be an existing, readable directory File, or construction fails
	 * with IllegalArgumentException; a null repository skips checks.
	 */
	public ReloadableClassLoader(Vector repository, Vector applicationPackages,
		ClassLoader parentClassLoader) throws IllegalArgumentException{
		super(parentClassLoader);
		//Validation
		if(repository != null){
			Object repositoryElem = null;
			File repositoryFile = null;
			int index = 0;
			
			for(Enumeration enu = repository.elements(); enu.hasMoreElements();){
				repositoryElem = enu.nextElement();
				try{
					repositoryFile = (File)repositoryElem;
				}catch(ClassCastException ce){
					throw new IllegalArgumentException(
						"Object " + repositoryElem + "is not a valid " +
						"\"File\" instance");    
				}
				
				//Make sure file exists&can be read
				if(!repositoryFile.exists()){
					throw new IllegalArgumentException(
						"Repository " + repositoryFile.getAbsolutePath() + " " +
						"doesn't exist!");	
				}else if(!repositoryFile.canRead()){
					throw new IllegalArgumentException(
						"Do not have read access for file " + 
						repositoryFile.getAbsolutePath());	
				}else if(!repositoryFile.isDirectory()){
					throw new IllegalArgumentException(
						repositoryFile.getAbsolutePath() + " is not directory");	
				}
				
				index++;
			}
		}
		
		this.myParentClassLoader = parentClassLoader;		
		this.myApplicationPackages = applicationPackages;
		this.cache = new Hashtable();
		this.myRepository = repository;
		// Assigns then increments the static counter, so the first loader is generation 0.
		this.generation = this.generationCounter++;
	}
	
	/**
	 * Check if the class named <code>className</code> was modified
	 * since it was last loaded.
	 * 
	 * @return true if the class was modified since it was last loaded,
	 * false otherwise.
	 */
	public synchronized boolean shouldReload(String className){		
		ClassCacheEntry cacheEntry = 
			(ClassCacheEntry)this.cache.get(className);
		
		//If the class was never loaded, there is no need to reload it
		if(cacheEntry == null){
			return false;	
		}
		//If this is a system class, return false w/o checking it further
		else if(cacheEntry.isSystemClass()){
			return false;	
		}else{
			// Compares the file time now with the time stored when the class was defined.
			return (cacheEntry.origin.lastModified() != 
				cacheEntry.lastModified);    
		}		
	}
	
	/**
	 * Check if any of the already loaded classes have changed since
	 * they were last checked
	 * 
	 * @return true if any of the application classes have bee modified,
	 * false otherwise
	 */
	public synchronized boolean shouldReload(){
		for(Enumeration e = this.cache.elements(); e.hasMoreElements();){
			ClassCacheEntry cacheEntry = (ClassCacheEntry)e.nextElement();
			if(cacheEntry.isSystemClass()){continue;}
			
			long lastModified = cacheEntry.origin.lastModified();
			// lastModified returns 0 when the file is gone, so a deleted class file counts as a
			// change.
			if(lastModified == 0){
				return true;	
			}else if(lastModified != cacheEntry.lastModified){
				return true;	
			}			
		}
		return false;		
	}	
	
	/**
	 * Builds a fresh loader over the same settings with an empty cache; classes from the old
	 * loader stay distinct types.
	 */
	public ReloadableClassLoader reinstantiate(){
		return new ReloadableClassLoader(myRepository, 
			myApplicationPackages, myParentClassLoader);   		
	}
	
	protected synchronized Class loadClass(String className, boolean resolve) 
		throws ClassNotFoundException{
        Class result = null;		
        byte[] classBytes = null;		
		 
		//We load each class only once! At least by this classloader                    
        ClassCacheEntry cacheEntry = (ClassCacheEntry)this.cache.get(className);
        // Cached classes return at once, because defineClass may be called only once per name per
        // loader.
        if(cacheEntry != null){
        	result = cacheEntry.loadedClass;
        	if(resolve){
        		this.resolveClass(result);
        	}
        	return result;
        }
		
        //Check, if the class name is in our list of applicationPackages
        boolean isApplicationPackage = false;
        
        if(this.myApplicationPackages != null){
	        String packageName = null;
			
	        for(Enumeration e = this.myApplicationPackages.elements(); 
	        	e.hasMoreElements() && !isApplicationPackage;){
		        packageName = (String)e.nextElement();
		             
		        //A simple prefix test
		        isApplicationPackage = className.startsWith(packageName);
	        }
        }        
                    
        // Non-application classes go to the parent first; if it fails they are still searched in
        // the repository.
        if(!isApplicationPackage){
			try{
				//First try primordial classloader (or above)
	            result = this.loadSystemClass(className, resolve);
	            if(result != null){
	            	return result;	
	            }
			}catch(ClassNotFoundException ce){
	        	result = null;
    		}
        } 
        
        //Try to load from repository
        if(this.myRepository != null){
        	File code = null;
        	
			// Directories are searched in order; the first one holding the class file wins.
			for(Enumeration e = this.myRepository.elements(); e.hasMoreElements();){
				code = (File)e.nextElement();
				
				try{
				    // A new entry per directory so an origin set by a miss cannot leak into the
				    // next try.
				    cacheEntry = new ClassCacheEntry();
					classBytes = this.loadClassFromDirectory(code, className, cacheEntry);
				}catch(IOException ie){
					classBytes = null;					
				}
				
				if(classBytes != null){
					result = this.defineClass(className, classBytes, 0, classBytes.length);
					//We have defined the class, so we need to move it into
					//our cache
	                cacheEntry.loadedClass = result;					
	                // The time is read after defining, so a file changed between reading and this
	                // line is not seen as modified.
	                cacheEntry.lastModified = cacheEntry.origin.lastModified();
	                this.cache.put(className, cacheEntry);	                	
	                if(resolve){
	                	this.resolveClass(result);	
	                }	                	                
	                return result;
				}
			}
        }        
		//We weren't able to load the class, so we do what normal classloaders do
		throw new ClassNotFoundException(className);		
	}
	
	private Class loadSystemClass(String className, boolean resolve)
		throws NoClassDefFoundError, ClassNotFoundException{
		Class result = null;
		
		// With a parent loader the result is not cached, so each such lookup asks the parent
		// again.
		if(this.myParentClassLoader != null){
			result = this.myParentClassLoader.loadClass(className);	
		}else{
			//Trying to load class from the primordial classloader
			result = this.findSystemClass(className);	
			//Cache the system class without an origin
	        ClassCacheEntry cacheEntry = new ClassCacheEntry();
	        cacheEntry.origin = null;
            cacheEntry.loadedClass = result;
            // System entries carry no origin and Long.MAX_VALUE so they are never seen as changed.
            cacheEntry.lastModified = Long.MAX_VALUE;
	        this.cache.put(className, cacheEntry); 
			if(resolve){
				super.resolveClass(result);				
			}
			return result;
		}			
						
		return result;	
	}
	
	/**
	 * Loads class bytes from a directory on disk
	 * 
	 * @param directory path to a directory where to look for classes
	 * @param className the class name
	 * 
	 * @return a byte array or NULL if it couldn't find class in specified
	 * path
	 * @throws IOException
	 */
	private byte[] loadClassFromDirectory(File directory, 
		String className, ClassCacheEntry cacheEntrySupplied) throws IOException{
		//Transforming a class name to the relative path to search
		String name = className.replace('.', File.separatorChar);
		String path = name + ".class";

		// Skips leading characters that cannot start a Java identifier, e.g. a leading separator;
		// the loop throws if none follow.
		if(!Character.isJavaIdentifierStart(path.charAt(0))){
			int i = 1;
			while(!Character.isJavaIdentifierStart(path.charAt(i++)));
			path = path.substring(i);    
		}
		
		File classFile = new File(directory, path);
	
		byte[] classBytes = null;
		
		//Does classFile exist?
		if(classFile.exists()){
			//Loading class bytes from the file

			cacheEntrySupplied.origin = classFile;
			InputStream inputStream = new FileInputStream(classFile);
			
			try{
				// The file length is cast to int, so files over about 2 GB would give a wrong
				// size.
				classBytes = this.loadBytesFromStream(inputStream, (int)classFile.length());				
			}finally{
				inputStream.close();    
			}
		}
		
		return classBytes;
	}
	
	/**
	 * Loads specified amount of bytes from an input stream into
	 * a byte array
	 * 
	 * @param inputStream input stream where from to get bytes
	 * @param numberOfBytes amount of bytes to load
	 * @throws IOException
	 * 
	 * @return byte array from input stream
	 */
	private byte[] loadBytesFromStream(InputStream inputStream, int numberOfBytes)
		throws IOException{
		byte[] byteArray = new byte[numberOfBytes];	
	
		int increment;
		int offset = 0;
		
		//Reading the whole file into a buffer
		//Usually one iteration only
		while(numberOfBytes > 0 && (increment = inputStream.read(
			byteArray, offset, numberOfBytes)) != -1){
			offset += increment;    
			numberOfBytes -= increment;
		}

		return byteArray;	
	}
	
	public String toString(){
		StringBuffer buf = new StringBuffer("ReloadableClassLoader\r\n");
		
		if(this.myRepository != null){
			buf.append("  myRepository:\r\n");	
			for(Enumeration comp = this.myRepository.elements(); comp.hasMoreElements();){
				buf.append("    <" + comp.nextElement() +  ">\r\n");    
			}
		}
		
		if(this.myApplicationPackages != null){
			buf.append("  myApplicationPackages:\r\n");	
			for(Enumeration comp = this.myApplicationPackages.elements(); comp.hasMoreElements();){
				buf.append("    <" + comp.nextElement() +  ">\r\n");    
			}
		}
		
		if(this.cache != null && this.cache.size() > 0){
			buf.append("  cache:\r\n");			
			for(Enumeration comp = this.cache.elements(); comp.hasMoreElements();){
				buf.append("    <" + comp.nextElement() +  ">\r\n");    
			}
		}
		
		if(this.myParentClassLoader != null){
			buf.append("Parent classloader: <" + this.myParentClassLoader.getClass().getName() + ">\r\n");
		}
		
		buf.append("generationCounter: <" + this.generationCounter + ">\r\n");
		buf.append("generation: <" + this.generation + ">\r\n");
		
		return buf.toString();
	}		
	
	/**
	 * Manual test loop: each input line loads "Test", and a change to its class file triggers a
	 * fresh loader; "exit" quits.
	 */
	public static void main(String[] args){
		Vector repository = new Vector(); //Vector<File>
		repository.add(new File("C:\\project"));
		
		Vector applicationPackages = new Vector();
		applicationPackages.add("Test");
		
		ReloadableClassLoader loader = new ReloadableClassLoader(
			repository, applicationPackages, null);
		BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
		
		try{
			while(true){
				String line = reader.readLine();
				if(line.equalsIgnoreCase("exit")){
					System.exit(0);		
				}else{	
					Class clazz = loader.loadClass("Test");
					clazz.newInstance();
				}
	
				if(loader.shouldReload()){
					System.out.println("reload!");
					loader = loader.reinstantiate();
					Class clazz = loader.loadClass("Test");
					clazz.newInstance();
				}else{
					System.out.println("no reload!");    
				}
			}								
		}catch(Exception e){
			e.printStackTrace();
		}
		System.out.println("OK!");
	}
	
	/**
	 * Cache record per class; a null origin marks a class taken from the system loader.
	 */
	private static class ClassCacheEntry{
		/**
		 * A class that was loaded by this class loaded instance 
		 * (loading, defining, resolving)
		 */
		Class loadedClass;
		
		/**
		 * non-null if a repository file
		 */
		File origin;
		
		/**
		 * Time the class was last modified (the
		 * last time it was read by this class loader)
		 */
		long lastModified;
		
		public boolean isSystemClass(){
			return (this.origin == null);    
		}
		
		public String toString(){
			StringBuffer buf = new StringBuffer();
			buf.append("loadedClass: <" + this.loadedClass.getName() + ">");	
			buf.append("; Origin: <" + (this.origin == null ? null : this.origin.getName()) + ">");
			buf.append("; Last modified: <" + new Date(this.lastModified) + ">");
			buf.append("; isSystemClass(): <" + this.isSystemClass() + ">");
			return buf.toString();
		}
	}
		
}
