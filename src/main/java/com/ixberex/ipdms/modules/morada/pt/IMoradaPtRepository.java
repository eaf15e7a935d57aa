package com.ixberex.ipdms.modules.morada.pt;

import com.ixberex.html.IHtmlSelectOption;
import com.ixberex.ipdms.modules.morada.pt.domain.CodigoPostal;
import com.ixberex.ipdms.modules.morada.pt.domain.Localidade;
import com.ixberex.persistence.RepositoryLocaleDependent;

import java.util.List;

/**
 * Distritos, concelhos, freguesias, localidades, artérias e códigos postais.
 */
public interface IMoradaPtRepository extends RepositoryLocaleDependent {

	/**
	 * Recuperar todos os distritos existentes no país.
	 * 
	 * @return lista de distritos
	 */
	List<IHtmlSelectOption> getAllDistritos();

	/**
	 * Recuperar distritos começados pela string fornecida.
	 * 
	 * @return lista de distritos
	 */
	List<IHtmlSelectOption> getDistritos(String prefix);

	/**
	 * Recuperar todos os concelhos existentes no país.
	 * 
	 * @return lista de concelhos
	 */
	List<IHtmlSelectOption> getAllConcelhos();

	/**
	 * Recuperar todos os concelhos existentes de um distrito.
	 * 
	 * @param codigoDistrito distrito onde os concelhos estão localizados
	 * @return lista de concelhos
	 */
	List<IHtmlSelectOption> getAllConcelhos(String codigoDistrito);

	/**
	 * Recuperar freguesias de um concelho e distrito.
	 * 
	 * @param codigoDistrito distrito onde os concelhos estão localizados
	 * @param codigoConcelho concelho onde as freguesias estão
	 * @return lista de freguesias
	 */
	List<IHtmlSelectOption> getFreguesias(String codigoDistrito, String codigoConcelho);

	/**
	 * Recuperar uma freguesias de um concelho e distrito.
	 * 
	 * @param distrito distrito onde os concelhos estão localizados
	 * @param concelho concelho onde as freguesias estão
	 * @param freguesia freguesia que se deseja
	 * @return freguesia desejada ou null caso não exista
	 */
	IHtmlSelectOption getFreguesia(Integer distrito, Integer concelho, Integer freguesia);

	/**
	 * Recuperar todas freguesias existentes no país.
	 * 
	 * @return lista de freguesias
	 */
	List<IHtmlSelectOption> getAllFreguesias();

	/**
	 * Recuperar todas as localidades existentes dentro de um concelho e distrito.
	 * 
	 * @param codigoDistrito distrito onde os concelhos estão localizados
	 * @param codigoConcelho concelho onde as localidades estão
	 * @param codigoFreguesia freguesia onde as localidades estão localizadas
	 * @return lista de localidades
	 */
	List<IHtmlSelectOption> getLocalidades(String codigoDistrito, String codigoConcelho, String codigoFreguesia);

	/**
	 * Recuperar todas as artérias existentes dentro de uma localidade.
	 * 
	 * @param codigoDistrito distrito onde as localidades está localizadas
	 * @param codigoConcelho concelho onde as localidades está localizadas
	 * @param codigoFreguesia freguesia onde as localidades está localizadas
	 * @param codigoLocalidade localidade onde esta a freguesia
	 * @return lista de artérias
	 */
	List<IHtmlSelectOption> getArterias(String codigoDistrito, String codigoConcelho, String codigoFreguesia, String codigoLocalidade);

	/**
	 * Recuperar todas CP4 existentes em uma artéria, localidade, freguesia, concelho ou distrito.
	 * 
	 * @param codigoDistrito distrito onde as localidades está localizadas
	 * @param codigoConcelho concelho onde as localidades está localizadas
	 * @param codigoFreguesia freguesia onde as localidades está localizadas
	 * @param codigoLocalidade localidade onde esta a freguesia
	 * @param codigoArteria artéria onde estão localidades dados
	 * @param exact true para recuperar exactamente localidades onde foram fornecidos dados, ou, false para recuperar localidades inteiras caso não tenha sido
	 *            indicada arteria.
	 * @return lista de CP4s
	 */
	List<CodigoPostal.ElementoCodigoPostal> getCp4(String codigoDistrito, String codigoConcelho, String codigoFreguesia, String codigoLocalidade,
			String codigoArteria, boolean exact);

	/**
	 * Recuperar todas CP3 existentes em uma artéria, localidade, freguesia, concelho ou distrito.
	 * 
	 * @param codigoDistrito distrito onde as localidades está localizadas
	 * @param codigoConcelho concelho onde as localidades está localizadas
	 * @param codigoFreguesia freguesia onde as localidades está localizadas
	 * @param codigoLocalidade localidade onde esta a freguesia
	 * @param codigoArteria artéria onde estão localidades dados
	 * @param cp4 cp4 específicico que se deseja encontrar as CP3s
	 * @param exact true para recuperar exactamente localidades onde foram fornecidos dados, ou, false para recuperar localidades inteiras caso não tenha sido
	 *            indicada arteria.
	 * @return lista de CP3s
	 */
	List<CodigoPostal.ElementoCodigoPostal> getCp3(String codigoDistrito, String codigoConcelho, String codigoFreguesia, String codigoLocalidade,
			String codigoArteria, String cp4, boolean exact);

	/**
	 * Recuperar descrição do distrito.
	 * 
	 * @param codigoDistrito distrito fornecido para recuperar a descrição
	 * @return descrição
	 */
	String getDistritoDescription(String codigoDistrito);

	/**
	 * Recuperar descrição do concelho.
	 * 
	 * @param codigoDistrito distrito onde o concelho fornecido se localiza
	 * @param codigoConcelho concelho fornecido para recuperar a descrição
	 * @return descrição
	 */
	String getConcelhoDescription(String codigoDistrito, String codigoConcelho);

	/**
	 * Recuperar descrição da freguesia.
	 * 
	 * @param codigoDistrito distrito onde o concelho fornecido se localiza
	 * @param codigoConcelho concelho onde a freguesia fornecida se localiza
	 * @param codigoFreguesia freguesia fornecida para recuperar a descrição
	 * @return descrição
	 */
	String getFreguesiaDescription(String codigoDistrito, String codigoConcelho, String codigoFreguesia);

	/**
	 * Recuperar descrição da localidade.
	 * 
	 * @param codigoDistrito distrito onde o concelho fornecido se localiza
	 * @param codigoConcelho concelho onde a freguesia fornecida se localiza
	 * @param codigoFreguesia freguesia onde a localidade fornecida se localiza
	 * @param codigoLocalidade localidade fornecida para recuperar a descrição
	 * @return descrição
	 */
	String getLocalidadeDescription(String codigoDistrito, String codigoConcelho, String codigoFreguesia, String codigoLocalidade);

	/**
	 * Recuperar descrição da artéria.
	 * 
	 * @param codigoDistrito distrito onde o concelho fornecido se localiza
	 * @param codigoConcelho concelho onde a freguesia fornecida se localiza
	 * @param codigoFreguesia freguesia onde a localidade fornecida se localiza
	 * @param codigoLocalidade localidade onde a artéria fornecida se localiza
	 * @param codigoArteria artéria fornecido para recuperar a descrição
	 * @return descrição
	 */
	String getArteriaDescription(String codigoDistrito, String codigoConcelho, String codigoFreguesia, String codigoLocalidade, String codigoArteria);

	/**
	 * Recuperar identificador do distrito.
	 * 
	 * @param codigoDistrito distrito fornecido para recuperar o identificador
	 * @return identificador
	 */
	String getDistritoId(String codigoDistrito);

	/**
	 * Recuperar identificador do concelho.
	 * 
	 * @param codigoDistrito distrito onde o concelho fornecido se localiza
	 * @param codigoConcelho concelho fornecido para recuperar o identificador
	 * @return identificador
	 */
	String getConcelhoId(String codigoDistrito, String codigoConcelho);

	/**
	 * Recuperar identificador da freguesia.
	 * 
	 * @param codigoDistrito distrito onde o concelho fornecido se localiza
	 * @param codigoConcelho concelho onde a freguesia fornecida se localiza
	 * @param codigoFreguesia freguesia fornecida para recuperar o identificador
	 * @return identificador
	 */
	String getFreguesiaId(String codigoDistrito, String codigoConcelho, String codigoFreguesia);

	/**
	 * Recuperar identificador da localidade.
	 * 
	 * @param codigoDistrito distrito onde o concelho fornecido se localiza
	 * @param codigoConcelho concelho onde a freguesia fornecida se localiza
	 * @param codigoFreguesia freguesia onde a localidade fornecida se localiza
	 * @param codigoLocalidade localidade fornecida para recuperar o identificador
	 * @return identificador
	 */
	String getLocalidadeId(String codigoDistrito, String codigoConcelho, String codigoFreguesia, String codigoLocalidade);

	/**
	 * Recuperar identificador da artéria.
	 * 
	 * @param codigoDistrito distrito onde o concelho fornecido se localiza
	 * @param codigoConcelho concelho onde a freguesia fornecida se localiza
	 * @param codigoFreguesia freguesia onde a localidade fornecida se localiza
	 * @param codigoLocalidade localidade onde a artéria fornecida se localiza
	 * @param codigoArteria artéria fornecido para recuperar o identificador
	 * @return identificador
	 */
	String getArteriaId(String codigoDistrito, String codigoConcelho, String codigoFreguesia, String codigoLocalidade, String codigoArteria);

	/**
	 * Verificar se código postal fornecido existe no sistema.
	 * 
	 * @param codigoDistrito distrito onde está localidade associada com o cp
	 * @param codigoConcelho concelho onde está localidade associada com o cp
	 * @param codigoFreguesia freguesia onde está localidade associada com o cp
	 * @param codigoLocalidade localidade onde está arteria associada com o cp
	 * @param cp4 cp4 a ser recuperado
	 * @return true se existir ou false caso não exista
	 */
	boolean existsCp4(String codigoDistrito, String codigoConcelho, String codigoFreguesia, String codigoLocalidade, String cp4);

	/**
	 * Recuperar o código postal associado à localidade.
	 * 
	 * @param codigoDistrito distrito onde a localidade está localizada
	 * @param codigoLocalidade localidade associada ao código postal
	 * @return cp4 ou null
	 */
	String getLocalidadeCp(String codigoDistrito, String codigoLocalidade);

	/**
	 * Recuperar todos os CP4s.
	 * 
	 * @return lista com todos os cp4s
	 */
	List<CodigoPostal.ElementoCodigoPostal> getAllCp4();

	/**
	 * Looks up postal code records by a CP4 value alone, with no district, municipality or parish
	 * filter, so one CP4 can return several records, one per CP3 paired with it.
	 */
	List<CodigoPostal> getCp4(String codigoCp4);

	/**
	 * Looks up CP3 elements by a CP3 value alone; the result is a list because the same CP3 can
	 * sit under different CP4 values.
	 */
	List<CodigoPostal.ElementoCodigoPostal> getCp3(String codigoCp3);

	/**
	 * Overload without the parish code, listing localities for a whole municipality within a
	 * district.
	 */
	List<IHtmlSelectOption> getLocalidades(String codigoDistrito, String codigoConcelho);

	/**
	 * Overload without the locality code, listing streets for a whole parish.
	 */
	List<IHtmlSelectOption> getArterias(String codigoDistrito, String codigoConcelho, String codigoFreguesia);

	/**
	 * Overload keyed only by CP4, so it does not depend on the district hierarchy.
	 */
	String getLocalidadeDescription(String codigoCp4);

	/**
	 * Overload keyed only by the street code, with no locality, parish or district to narrow it.
	 */
	String getArteriaDescription(String codigoArteria);

	/**
	 * Returns the domain object itself rather than a select option, and takes no parish code, so
	 * the district, municipality and locality codes must be enough to pick one locality.
	 */
	Localidade getLocalidade(String codigoDistrito, String codigoConcelho, String codigoLocalidade);

}
