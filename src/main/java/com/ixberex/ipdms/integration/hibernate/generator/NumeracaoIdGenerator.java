package com.ixberex.ipdms.integration.hibernate.generator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.HibernateException;
import org.hibernate.MappingException;
import org.hibernate.dialect.Dialect;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.exception.JDBCExceptionHelper;
import org.hibernate.id.Configurable;
import org.hibernate.id.IdentifierGenerator;
import org.hibernate.type.Type;

/**
 * Classe que implementa o IdentifierGenerator do Hibernate
 * afim de gerar numeros sequenciais de acordo com um indentificador
 */
public class NumeracaoIdGenerator
	implements IdentifierGenerator, Configurable {

	private static final Log log = LogFactory.getLog(NumeracaoIdGenerator.class);

	public static final String NUMERACAO = "numeracao";

	private String pNumerationType;
	private String nextValueSql;
	private String updateSql;
	private String initValueSelectorSql;
	/**
	 * The selector is the year taken once in configure, so a generator that stays alive keeps
	 * counting under that year across a year change.
	 */
	private int pSelector;

	public void configure(Type type, Properties params, Dialect dialect)
			throws MappingException {

		String numerationType = params.getProperty(NUMERACAO);

		if (numerationType != null) {
			pNumerationType = numerationType;
		}

		pSelector = Calendar.getInstance().get(Calendar.YEAR);

		nextValueSql = "Select ProximoValor From NumeracaoSelector Where TipoNumeracao = ? And SelectorNumeracao = ?";

		initValueSelectorSql = "Select ValorInicial From Numeracao Where TipoNumeracao = ?";

		updateSql = "Update NumeracaoSelector Set ProximoValor = ProximoValor + 1 Where TipoNumeracao = ? And SelectorNumeracao = ?";
	}

	public Serializable generate(SessionImplementor session, Object object)
			throws HibernateException {

		PreparedStatement nextValueSt = null;
		PreparedStatement updateSt = null;

		try {

			nextValueSt = prepareNextValueSt(session);
			updateSt = prepareUpdateSt(session);
			try {
				updateSt.executeUpdate();
				ResultSet rs = nextValueSt.executeQuery();

				Serializable result;
				try {
					if (rs.next()) {
						// The stored counter was incremented before the read, which holds the row
						// until the transaction ends; the value before the increment is returned.
						result = Integer.valueOf(rs.getInt(1) - 1);
					}
					else {
						// With no row for this type and year, a row is created to hold the next
						// value, and the type's first value is returned.
						result = createSelector(session);
					}

				} finally {
					rs.close();
				}
				
				if (log.isDebugEnabled()) {
					log.debug("Sequence identifier generated: " + result);
				}

				return result;

			} finally {

				session.getBatcher().closeStatement(nextValueSt);
				session.getBatcher().closeStatement(updateSt);
			}

		} catch (SQLException sqle) {
			throw JDBCExceptionHelper.convert(session.getFactory()
					.getSQLExceptionConverter(), sqle,
					"could not get next sequence value", nextValueSql);
		}

	}

	private int createSelector(SessionImplementor session) throws HibernateException, SQLException {
		
		PreparedStatement st = session.getBatcher().prepareSelectStatement(initValueSelectorSql);
		
		try {
			st.setString(1, pNumerationType);
			ResultSet rs = st.executeQuery();
			
			// When Numeracao has no row for the type, the first value is 1; otherwise it is
			// ValorInicial. The new selector row holds the value after it.
			int firstValue = 1;
			try {
				if (rs.next()) {
					firstValue = rs.getInt(1);
				}
			} finally {
				rs.close();
			}
			
			PreparedStatement insertSt = session.getBatcher().prepareStatement("Insert Into NumeracaoSelector ( TipoNumeracao, SelectorNumeracao, ProximoValor ) "
					+ "Values ( ?, ?, ? ) " );
			try {
				insertSt.setString(1, pNumerationType);
				insertSt.setInt(2, pSelector);
				insertSt.setInt(3, firstValue + 1);
				insertSt.execute();
			} finally {
				session.getBatcher().closeStatement(insertSt);
			}
			return firstValue;
		} finally {
			session.getBatcher().closeStatement(st);
		}
	}

	private PreparedStatement prepareUpdateSt( SessionImplementor session )
			throws HibernateException, SQLException {

		// The update runs through a statement prepared with prepareSelectStatement and is executed
		// with executeUpdate.
		PreparedStatement st = session.getBatcher().prepareSelectStatement(
				updateSql);
		st.setString(1, pNumerationType);
		st.setInt(2, pSelector);

		return st;
	}

	private PreparedStatement prepareNextValueSt( SessionImplementor session )
			throws HibernateException, SQLException {

		PreparedStatement st = session.getBatcher().prepareSelectStatement(
				nextValueSql);
		st.setString(1, pNumerationType);
		st.setInt(2, pSelector);

		return st;
	}
}
