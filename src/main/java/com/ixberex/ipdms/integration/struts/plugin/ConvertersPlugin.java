/*
 * Struts plug-in that, when the module starts, installs a replacement BeanUtilsBean and registers
 * ConvertUtils converters for several domain entity types and for Calendar. The registrations live
 * in static BeanUtils state, so they apply to all code using BeanUtils in the same class loader,
 * not just this module. registerConverters is public and static, so it can also be called outside
 * Struts; a repeated call registers new converters that replace the earlier ones.
 */
package com.ixberex.ipdms.integration.struts.plugin;

import com.ixberex.ipdms.comum.converter.ColaboradorInfoConverter;
import com.ixberex.ipdms.comum.converter.FuncaoConverter;
import com.ixberex.ipdms.comum.converter.InformacaoConverter;
import com.ixberex.ipdms.comum.converter.ModuloConverter;
import com.ixberex.ipdms.comum.converter.OrganicaConverter;
import com.ixberex.ipdms.comum.converter.TarefaConverter;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Funcao;
import com.ixberex.ipdms.domain.entity.Informacao;
import com.ixberex.ipdms.domain.entity.Modulo;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.domain.entity.Tarefa;

import java.lang.reflect.InvocationTargetException;
import java.util.Calendar;

import org.apache.commons.beanutils.BeanUtilsBean;
import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.converters.CalendarConverter;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.action.PlugIn;
import org.apache.struts.config.ModuleConfig;

public class ConvertersPlugin implements PlugIn
{
    /**
     * Nothing is unregistered, so the converters and the BeanUtilsBean stay in place after the
     * module shuts down.
     */
    public void destroy() {

    }

    public void init(ActionServlet servlet, ModuleConfig config) {
        registerConverters();
    }

    public static void registerConverters() {
        // A mapped field of a form, params(name), takes the request's value as one String, as the
        // actions read it (BeanUtils 1.9 would store the request's array of values).
        BeanUtilsBean.setInstance(new BeanUtilsBean() {
            @Override
            public void setProperty(Object bean, String name, Object value) throws IllegalAccessException, InvocationTargetException {
                // A property counts as mapped only when the bean is a DynaBean, the name ends with
                // a closing parenthesis, as in respondAttributeValue(RESULT), and the value is a
                // String array.
                boolean mapped = bean instanceof DynaBean && name.endsWith(")") && value instanceof String[];
                // For example, a value of {"A", "B"} is stored as "A". An empty array is passed on
                // unchanged, and values that are not arrays are not affected.
                super.setProperty(bean, name, mapped && ((String[]) value).length > 0 ? ((String[]) value)[0] : value);
            }
        });
        ConvertUtils.register(new OrganicaConverter(), Organica.class);
        ConvertUtils.register(new FuncaoConverter(), Funcao.class);

        CalendarConverter calendarConverter =
                new CalendarConverter(null);
        // Day, month and four-digit year separated by hyphens, the same order as the %d-%m-%Y
        // format of the date picker written by NotificationAttributeTag.
        calendarConverter.setPattern("dd-MM-yyyy");
        ConvertUtils.register(calendarConverter, Calendar.class);

        ConvertUtils.register(new ColaboradorInfoConverter(), ColaboradorInfo.class);
        ConvertUtils.register(new TarefaConverter(), Tarefa.class);

        ConvertUtils.register(new InformacaoConverter(), Informacao.class);
        ConvertUtils.register(new ModuloConverter(), Modulo.class);
    }
}
