import com.yahoo.config.ConfigInstance;
import com.yahoo.container.core.QrTemplatesConfig;

/**
 * Does the config system's part for one qr-templates config: a producer fills the builder, each
 * name=value argument is set from its text form on a superior templateset and merged into the
 * producer's, and the built templateset's fields are printed.
 */
public class TemplatesExample {

    public static void main(String[] args) throws Exception {
        QrTemplatesConfig.Producer producer = builder -> builder.templateset(new QrTemplatesConfig.Templateset.Builder().urlprefix("/"));
        QrTemplatesConfig.Builder builder = new QrTemplatesConfig.Builder();
        builder.dispatchGetConfig(producer);

        QrTemplatesConfig.Templateset.Builder superior = new QrTemplatesConfig.Templateset.Builder();
        for (String arg : args) {
            String[] nameAndValue = arg.split("=", 2);
            ConfigInstance.setValue(superior, nameAndValue[0], nameAndValue[1]);
        }
        ConfigInstance.override(builder.templateset.get(0), superior);

        QrTemplatesConfig.Templateset templateset = builder.build().templateset(0);
        String prefix = "templateset[].";
        for (String line : QrTemplatesConfig.CONFIG_DEF_SCHEMA) {
            if (line.startsWith(prefix)) {
                String name = line.substring(prefix.length(), line.indexOf(' '));
                System.out.println(name + " " + QrTemplatesConfig.Templateset.class.getMethod(name).invoke(templateset));
            }
        }
    }
}
