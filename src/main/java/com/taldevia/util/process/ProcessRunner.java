package com.taldevia.util.process;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Lance un exécutable et transmet chaque ligne de ses sorties à ses écouteurs.
 */
public class ProcessRunner {

	/**
	 * Reçoit les lignes des sorties du processus.
	 */
	public interface IProcessListener {

		/**
		 * Reçoit une ligne de la sortie standard.
		 * @param aText
		 */
		void processInput(String aText);

		/**
		 * Reçoit une ligne de la sortie d'erreur.
		 * @param aText
		 */
		void processError(String aText);

	}

	private final String executable;

	private final File directory;

	private final ArrayList<String> parameterList = new ArrayList<String>();

	private final ArrayList<IProcessListener> listenerList = new ArrayList<IProcessListener>();

	/**
	 * @param anExecutable chemin de l'exécutable
	 * @param aDirectory répertoire de travail, null pour le répertoire courant
	 */
	public ProcessRunner(String anExecutable, File aDirectory) {
		executable = anExecutable;
		directory = aDirectory;
	}

	/**
	 * Retourne les arguments, dans l'ordre.
	 */
	public ArrayList<String> getParameterList() {
		return parameterList;
	}

	/**
	 * Retourne les écouteurs.
	 */
	public ArrayList<IProcessListener> getListenerList() {
		return listenerList;
	}

	/**
	 * Lance l'exécutable avec ses arguments et attend sa fin.
	 * @throws Exception quand le processus se termine avec un code différent de 0
	 */
	public void run() throws Exception {
		ArrayList<String> aCommand = new ArrayList<String>();
		aCommand.add(executable);
		aCommand.addAll(parameterList);
		final Process aProcess = new ProcessBuilder(aCommand).directory(directory).start();
		// The error output is read on its own thread so that neither stream fills up and blocks.
		Thread anErrorReader = new Thread() {

			@Override
			public void run() {
				read(aProcess.getErrorStream(), true);
			}

		};
		anErrorReader.start();
		read(aProcess.getInputStream(), false);
		anErrorReader.join();
		int anExitCode = aProcess.waitFor();
		if (anExitCode != 0)
			throw new Exception("Process(" + executable + ") ended with exit code(" + anExitCode + ")");
	}

	private void read(InputStream anInputStream, boolean anError) {
		try (BufferedReader aReader = new BufferedReader(new InputStreamReader(anInputStream))) {
			String aLine;
			while ((aLine = aReader.readLine()) != null) {
				for (IProcessListener aListener : listenerList) {
					if (anError) aListener.processError(aLine);
					else aListener.processInput(aLine);
				}
			}
		} catch (Exception anException) {
			for (IProcessListener aListener : listenerList) {
				aListener.processError(anException.getMessage());
			}
		}
	}

}
