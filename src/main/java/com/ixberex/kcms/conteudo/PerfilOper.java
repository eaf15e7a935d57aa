package com.ixberex.kcms.conteudo;

import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.kcms.data.conteudo.Conteudo;

import java.util.Vector;

/**
 * Converts between Perfil arrays and the compact string of 12-character entries, and checks access
 * against them.
 */
public class PerfilOper {
    
    /**
     * Static reference to the single instance 
     */
    private static final PerfilOper instance = new PerfilOper();

    /**
     * The instance has no fields; all state comes in through the arguments.
     */
    public static PerfilOper getInstance() {
        return instance;
    }
    
    /**
     * Private constructor to prevent instantiation.
     */
    private PerfilOper() {
    }

    /**
     * Metodo que decompoe uma representação de perfil em um vetor de objetos Perfil
     * 
     * @param s
     *            String no formato compacto
     * @return Perfil vetor de objetos Perfil
     */
    public Perfil[] decomposeProfile (String s) {
	// Entries are 12 characters: an 11-digit code and one permission digit. Leftover characters
	// short of 12 are ignored.
	if (s == null)
	    return null;
	else {
	    Vector<Perfil> v = new Vector<Perfil>();
	    while (s.length() >= 12) {
	        Perfil p = new Perfil();
	        String s1 = s.substring(0, 12);
	        s = s.substring(12);
	        // usa somente os 11 primeiros digitos do codigo do perfil
	        int codPerfil = Integer.parseInt(s1.substring(0, 11));
		p.setCodPerfil(codPerfil);
		// Each entry costs one repository lookup; codes with no active content are dropped from
		// the result.
		Conteudo conteudo = RepositoryFactory.getConteudoRepository().getConteudoActivo(codPerfil);
		if (conteudo == null)
		    continue;
		p.setName(conteudo.getIdExterno());
		p.setTitle(conteudo.getTitulo());

		// Ultimo digito contem os bits relacionados ao tipo de permissao
		char b = s1.substring(11, 12).toCharArray()[0];
		// The character code is tested, not the digit value. This works because '0' is 48 and its
		// low three bits are zero: '5' is 53, which sets read and browse.
		if ((b & 1) > 0)
		     p.setLeitura(true);  
		if ((b & 2) > 0)
		     p.setEscrita(true);
		if ((b & 4) > 0)
		     p.setBrowse(true);
		v.add(p);
	    }

	    // copiando cada Perfil para um elemento do vetor
	    Perfil p[] = new Perfil[v.size()];
	    v.copyInto(p);
	    return p;
	}
    }
    
    /**
     * Metodo que indica se um dado tipo de acesso deve ser permitido
     * 
     * @param userProfile
     *            Perfil do usuario
     * @param p
     *            conteudo do perfil requerido
     * @param modo
     *            modo a ser testado (R, W ou B)
     * @return boolean indicando permissao
     */
    public boolean checkProfile (Perfil[] userProfile, int p, String modo) {
	// A null mode throws NullPointerException; any mode other than R, W or B sets no flag, so the
	// check returns false.
	boolean testaLeitura = modo.equals("R");
	boolean testaEscrita = modo.equals("W");
	boolean testaBrowse = modo.equals("B");
	// The required code goes through the compact form, so it must also have active content, or
	// decoding drops it and the check fails.
	Perfil requested[] = new Perfil[1];
	requested[0] = new Perfil();
	requested[0].setCodPerfil(p);
	requested[0].setLeitura(testaLeitura);
	requested[0].setEscrita(testaEscrita);
	requested[0].setBrowse(testaBrowse);
	String sProfile = assembleProfile(requested);
	return checkProfile(userProfile, sProfile, modo);
    }

    /**
     * Metodo que indica se um dado tipo de acesso deve ser permitido
     * 
     * @param userProfile
     *            Perfil do usuario
     * @param perfil
     *            representacao do perfil requerido em formato compacto
     * @param modo
     *            modo a ser testado (R, W ou B)
     * @return boolean indicando permissao
     * 
     * Usa a representação dos perfis em formato compacto
     */
    public boolean checkProfile (Perfil[] userProfile, String perfil, String modo) {
	// Separa Testa Leitura
	boolean testaLeitura = modo.equals("R");
	// Separa Testa Escrita
	boolean testaEscrita = modo.equals("W");

	boolean testaBrowse = modo.equals("B");

	Perfil[] requestedProfile = null;

	// Decoding runs before the null userProfile check, so repository lookups happen even when the
	// result is false.
	if (perfil != null)
	    requestedProfile = decomposeProfile(perfil);

	// Testa se o perfil do usuario eh nulo
	if (userProfile == null)
	    return false;

	// Testa Elementos do array comparando os codigos
	// e depois permissoes. Se uma for TRUE retorna TRUE
	if (requestedProfile != null)
	    for (int i = 0; i < requestedProfile.length; i++) {
		Perfil requested = requestedProfile[i];
		for (int j = 0; j < userProfile.length; j++) {
		    Perfil actual = userProfile[j];
		    // Returns true on the first matching code whose requested entry allows the mode.
		    if (requested.getCodPerfil() == actual.getCodPerfil()) {
			if ((testaLeitura && requested.getLeitura())
				 ||
			    (testaEscrita && requested.getEscrita())
		                 ||
			    (testaBrowse && requested.getBrowse())
			    )
			    
			    return true;
		    }
		}
	    }
	// A null or empty requested profile, or no code match, gives false.
	return false;
    }

    /**
     * Reconstroi uma string representando o perfil pelo vetor de Perfil
     * 
     * @param userProfile
     *            vetor de Perfil
     * @return String representando o perfil
     * 
     * A representação das permissões estah: 1.Leitura 2.Escrita 4.Browse
     * 
     * Exemplos: 1 -> Pode Ler 2 -> Pode Escrever 3 -> Pode
     * Ler e Escrever 4 -> Pode Browsear 5 -> Pode Browsear e Ler 6 -> Pode
     * Browsear e Escrever 0 -> Não pode fazer nada e nem aparece na Navegação
     * do Conteudo Demais valores -> Tipos diferentes de combinação
     * 
     * Usa a representação dos perfis em formato compacto
     */
    
    public String assembleProfile(Perfil[] userProfile) {
        String perfil = "";
        if (userProfile != null) {
            for (int i = 0; i < userProfile.length; i++) {
                Perfil p = userProfile[i];
                String usedPerfil = p.getCodPerfil() + "";
                // Starting from '0' keeps the sum a single digit, '0' to '7', which is what
                // decomposeProfile reads.
                char bitPerfil = '0';

                // Stops once 488 characters are reached: 40 entries make 480, so a 41st is added
                // (492) and no more.
                if (perfil.length() >= 488) break;
                // Incluindo os 0s a esquerda
                while (usedPerfil.length() < 11) {
                    // Code 42 becomes 00000000042.
                    usedPerfil = "0" + usedPerfil;
                }

                // Somando permissoes
                if (p.getLeitura())
                    bitPerfil = (char) (bitPerfil + 1);
                if (p.getEscrita())
                    bitPerfil = (char) (bitPerfil + 2);
                if (p.getBrowse())
                    bitPerfil = (char) (bitPerfil + 4);

                // Code 42 with read and browse gives 000000000425.
                perfil += usedPerfil + bitPerfil;
            }
        }
        // Returns null, not an empty string, for a null or empty array; decomposeProfile returns
        // null for null input.
        if (perfil.equals("")) perfil = null;
        return perfil;
    }
}
