/*
 * Reads and writes versioned dimensional values through Hibernate, where each value is keyed by a
 * content number plus a version and several versions of one number can exist. Most queries start
 * from a criteria on the value class and add the inherited valid-content or active restrictions
 * before narrowing by level, dimension, parent or UUID. Saving and deleting both go through the
 * inherited legacy content save, and deleting only marks the value inactive before saving it. Tree
 * navigation combines root lookups per dimension with child lookups per parent.
 */
package com.ixberex.ipdms.modules.dimensoes.persistence.hibernate;

import com.ixberex.ipdms.modules.dimensoes.domain.ValorDimensional;
import com.ixberex.ipdms.modules.dimensoes.persistence.IValorDimensionalRepository;
import com.ixberex.ipdms.persistence.repository.hibernate.ConteudoExtendedRepository;
import com.ixberex.kcms.data.conteudo.Conteudo;

import java.util.List;
import java.util.UUID;

import org.hibernate.Criteria;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;

public class ValorDimensionalRepository extends ConteudoExtendedRepository implements IValorDimensionalRepository {

    public ValorDimensional get(int numeroConteudo, int versaoConteudo) {
        // The composite key needs both the number and the version, so this fetches one exact
        // version rather than the current one.
        final Conteudo.Id id = new Conteudo.Id(numeroConteudo, versaoConteudo);
        // The Spring Hibernate template returns null when no row has this key.
        return (ValorDimensional) getHibernateTemplate().get(ValorDimensional.class, id);
    }

    public List<ValorDimensional> getAllActivos() {
        final Criteria criteria = getSession().createCriteria(ValorDimensional.class);
        addValidContentRestrictions(criteria);
        return criteria.list();
    }

    @Override
    public ValorDimensional getLatest(int numeroConteudo) {
        // The latest version is taken to be the active one, so this returns whatever the active
        // lookup returns.
        return getActivo(numeroConteudo);
    }

    public ValorDimensional getActivo(int numeroconteudo) {
        final Criteria criteria = getSession().createCriteria(ValorDimensional.class);
        addValidContentRestrictions(criteria);
        addActivoRestriction(criteria);
        criteria.add(Restrictions.eq("id.numeroConteudo", numeroconteudo));
        // uniqueResult gives null when nothing matches and fails if more than one row passes the
        // restrictions for this number.
        return (ValorDimensional) criteria.uniqueResult();
    }

    public List<ValorDimensional> getAllByNivelDimensional(int numConteudoNivel, int versConteudoNivel) {

        final Criteria criteria = getSession().createCriteria(ValorDimensional.class);

        addValidContentRestrictions(criteria);

        // Creating a sub-criteria on the association joins the level, and the two restrictions
        // below then apply to the level's own key, not to the value's key.
        final Criteria subquery = criteria.createCriteria("nivelDimensional", "nivelDimensional");
        subquery.add(Restrictions.eq("id.numeroConteudo", numConteudoNivel));
        subquery.add(Restrictions.eq("id.versaoConteudo", versConteudoNivel));

        return (List<ValorDimensional>) criteria.list();

    }

    public List<ValorDimensional> getRootNodesByDimensao(int numConteudoDim, int versConteudoDim) {
        final Criteria criteria = getSession().createCriteria(ValorDimensional.class);

        addValidContentRestrictions(criteria);

        // A value with no superior number is a tree root.
        criteria.add(Restrictions.isNull("valorDimSuperior.id.numeroConteudo"));

        final Criteria subquery = criteria.createCriteria("nivelDimensional", "nivelDimensional");
        // The dimension is reached through the level, so the value is matched only when its level
        // belongs to the given dimension version.
        final Criteria subquery2 = subquery.createCriteria("dimensao", "dimensao");
        subquery2.add(Restrictions.eq("id.numeroConteudo", numConteudoDim));
        subquery2.add(Restrictions.eq("id.versaoConteudo", versConteudoDim));

        // Ordering by content number keeps root and child lists in a stable order between calls.
        criteria.addOrder(Order.asc("id.numeroConteudo"));

        return (List<ValorDimensional>) criteria.list();
    }

    public List<ValorDimensional> getFilhos(ValorDimensional valor) {
        final Criteria criteria = getSession().createCriteria(ValorDimensional.class);

        addValidContentRestrictions(criteria);

        // Comparing the association to an entity matches on that entity's identifier, giving the
        // direct children of the given value.
        criteria.add(Restrictions.eq("valorDimSuperior", valor));

        criteria.addOrder(Order.asc("id.numeroConteudo"));

        return (List<ValorDimensional>) criteria.list();
    }

    public List<ValorDimensional> getValoresRoot() {
        final Criteria criteria = getSession().createCriteria(ValorDimensional.class);
        // The left join keeps values that have no superior, which the null check below needs in
        // order to find roots.
        criteria.createAlias("valorDimSuperior", "valor", Criteria.LEFT_JOIN);
        criteria.add(Restrictions.isNull("valorDimSuperior"));
        // Sorts by description without regard to case.
        criteria.addOrder(Order.asc("descricao").ignoreCase());
        addActivoRestriction(criteria);
        return (List<ValorDimensional>) criteria.list();
    }

    public void evict(ValorDimensional valorDimensional) {
        super.evict(valorDimensional);
    }

    public ValorDimensional getLatestByUUID(UUID uuid) {
        Criteria criteria = getSession().createCriteria(ValorDimensional.class);
        addActivoRestriction(criteria);
        criteria.add(Restrictions.eq("uuid", uuid));
        // Fails if more than one row with this UUID passes the active restriction.
        return (ValorDimensional)criteria.uniqueResult();
    }

    public boolean saveLegacy(ValorDimensional valorDimensional, int numeroColaboradorLogado) {
        return saveLegacyConteudo(valorDimensional, numeroColaboradorLogado);
    }

    public List<ValorDimensional> getAll() {
        final Criteria criteria = getSession().createCriteria(ValorDimensional.class);
        // No restriction is added, so every version of every value is returned.
        return criteria.list();
    }

    public List<ValorDimensional> getAllDeleted() {
        // Collects the numbers of values that still have any version marked "S".
        DetachedCriteria criteriaActivados = DetachedCriteria.forClass(ValorDimensional.class);
        criteriaActivados.add(Restrictions.eq("activado", "S"));
        criteriaActivados.setProjection(Projections.property("id.numeroConteudo"));

        DetachedCriteria criteriaMaxDeletedVersion = DetachedCriteria.forClass(ValorDimensional.class);
        criteriaMaxDeletedVersion.add(Restrictions.eq("activado", "N"));
        // Correlates to the outer "valorDimensional" alias, so the maximum is taken per content
        // number.
        criteriaMaxDeletedVersion.add(Restrictions.eqProperty("id.numeroConteudo", "valorDimensional.id.numeroConteudo"));
        criteriaMaxDeletedVersion.setProjection(Property.forName("id.versaoConteudo").max());

        Criteria criteria5 = getSession().createCriteria(ValorDimensional.class, "valorDimensional");
        criteria5.add(Restrictions.eq("activado", "N"));
        criteria5.add(Property.forName("id.numeroConteudo").notIn(criteriaActivados));
        // Example: a number with versions 1 and 2 both "N" and none "S" yields only version 2,
        // while a number that also has an "S" version yields nothing.
        criteria5.add(Property.forName("id.versaoConteudo").eq(criteriaMaxDeletedVersion));
        return (List<ValorDimensional>) criteria5.list();
    }

    /** Inactivates the value, as the other contents are deleted. */
    public boolean deleteLegacy(ValorDimensional valorDimensional, int numeroColaboradorLogado) {
        // Both the flag and the inactivation are applied before the save, so the stored row
        // reflects the inactive state.
        valorDimensional.setActivado("N");
        valorDimensional.inactiva();
        return saveLegacyConteudo(valorDimensional, numeroColaboradorLogado);
    }
}
